/*
 * Checks under Robolectric that each of three entry activities is declared in the app manifest and
 * reaches the resumed state once built; every test hands its class to one shared helper.
 */
package com.cymelor.artravel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.cymelor.artravel.activity.AdvanceActivity;
import com.cymelor.artravel.apshare.ShareEntryActivity;
import com.cymelor.artravel.yxapi.YXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntryActivitiesTest {

    private static void assertDeclaredAndOpens(Class<? extends Activity> activity) throws PackageManager.NameNotFoundException {
        // getActivityInfo throws NameNotFoundException when the manifest has no entry for the
        // component, so an undeclared activity fails here before it is ever built.
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), activity), 0);
        // setup runs create, start, post-create, resume and visible in turn, so isResumed holds
        // only if every one of those lifecycle steps ran without throwing.
        assertTrue(Robolectric.buildActivity(activity).setup().get().isResumed());
    }

    @Test
    public void advanceActivityOpens() throws Exception {
        assertDeclaredAndOpens(AdvanceActivity.class);
    }

    @Test
    public void shareEntryActivityOpens() throws Exception {
        assertDeclaredAndOpens(ShareEntryActivity.class);
    }

    @Test
    public void yxEntryActivityOpens() throws Exception {
        assertDeclaredAndOpens(YXEntryActivity.class);
    }
}
