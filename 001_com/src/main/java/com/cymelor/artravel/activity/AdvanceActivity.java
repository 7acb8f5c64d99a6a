/*
 * An activity whose creation only runs the base Activity setup and adds no layout or state of its
 * own.
 */
package com.cymelor.artravel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class AdvanceActivity extends Activity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
