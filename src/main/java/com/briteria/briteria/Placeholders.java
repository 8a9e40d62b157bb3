package com.briteria.briteria;

/**
 * Has no members, so there is nothing to create or call.
 */
public final class Placeholders
{
}
