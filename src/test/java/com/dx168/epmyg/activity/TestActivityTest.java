package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void theDebugScreenShowsThePushClientId() {
        DataManager.getInstance().setGeTuiClientId("cid-u14");
        TestActivity test = Robolectric.setupActivity(TestActivity.class);
        assertEquals("cid-u14", ((TextView) test.findViewById(R.id.tv_cid)).getText().toString());
    }
}
