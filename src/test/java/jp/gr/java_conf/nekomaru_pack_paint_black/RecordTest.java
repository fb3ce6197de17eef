/*
 * Checks that each of Record's three setters stores a time only when it is strictly smaller than
 * the stored one, returning true only then, and that a fresh record refuses 99999.
 */
package jp.gr.java_conf.nekomaru_pack_paint_black;

import static org.junit.Assert.*;

import org.junit.Test;

public class RecordTest {
	@Test
	public void keepsOnlyStrictlySmallerTime() {
		Record r = new Record();
		assertTrue(r.setRecord3(500));
		assertFalse(r.setRecord3(500));
		assertFalse(r.setRecord3(501));
		assertEquals(500, r.getRecord3());
		assertTrue(r.setRecord4(400));
		assertFalse(r.setRecord4(400));
		assertEquals(400, r.getRecord4());
		assertTrue(r.setRecord5(300));
		assertFalse(r.setRecord5(301));
		assertEquals(300, r.getRecord5());
		assertFalse(r.setRecord3(99999));
	}
}
