package com.pelribex.iptv.start;

import static org.junit.Assert.assertTrue;

import com.pelribex.iptv.TestApp;
import com.pelribex.iptv.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class StartTest {
    @Test
    public void activeAccountLandsOnStatus() {
        MainActivity a = TestApp.launchActive();
        assertTrue(TestApp.shown(a, "StatusFragment"));
    }
}
