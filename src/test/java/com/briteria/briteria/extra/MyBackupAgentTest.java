package com.briteria.briteria.extra;

import static org.junit.Assert.*;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyBackupAgentTest {

    /** The agent the manifest names backs up the "sleep" preferences file under "prefBackup". */
    @Test
    @SuppressWarnings("unchecked")
    public void theManifestsBackupAgentBacksUpTheSleepPreferences() throws Exception {
        String agentName = RuntimeEnvironment.getApplication().getApplicationInfo().backupAgentName;
        assertEquals(MyBackupAgent.class.getName(), agentName);
        BackupAgentHelper agent = Robolectric.buildBackupAgent((Class<BackupAgentHelper>) Class.forName(agentName)).create().get();

        Field helpersField = agent.getDispatcher().getClass().getDeclaredField("mHelpers");
        helpersField.setAccessible(true);
        Map<String, BackupHelper> helpers = (Map<String, BackupHelper>) helpersField.get(agent.getDispatcher());
        assertEquals("[prefBackup]", helpers.keySet().toString());
        Field groups = SharedPreferencesBackupHelper.class.getDeclaredField("mPrefGroups");
        groups.setAccessible(true);
        assertArrayEquals(new String[]{"sleep"}, (String[]) groups.get(helpers.get("prefBackup")));
    }
}
