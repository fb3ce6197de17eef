package jp.gr.java_conf.nekomaru_pack_paint_black;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startsInWaitMode() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("3×3", a.vol_btn.getText().toString());
		assertEquals("Time: 00:00", a.tvTime.getText().toString());
		assertEquals("Start!!", a.start_btn.getText().toString());
		assertEquals("Help", a.help_btn.getText().toString());
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				assertEquals(View.INVISIBLE, a.btn[i][j].getVisibility());
		assertTrue(a.vol_btn.isShown());
	}
}
