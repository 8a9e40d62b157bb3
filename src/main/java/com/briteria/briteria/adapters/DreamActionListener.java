/*
 * Receives a journal item's edit (deleted false) or confirmed delete (deleted true).
 */
package com.briteria.briteria.adapters;

import com.briteria.briteria.entity.DreamComparator;

public interface DreamActionListener {
    void onDreamAction(boolean deleted, DreamComparator dreamComparator);
}
