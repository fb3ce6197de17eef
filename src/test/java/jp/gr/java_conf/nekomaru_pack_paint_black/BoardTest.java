/*
 * Checks Board's flip, finish and difficulty rules on small grids, driving it with boardToBlack
 * and touchBoard and reading it back through isWhite, whiteCount, isFinished and isDifficult.
 */
package jp.gr.java_conf.nekomaru_pack_paint_black;

import static org.junit.Assert.*;

import org.junit.Test;

public class BoardTest {
	@Test
	public void touchFlipsCellAndNeighboursInsideGrid() {
		Board b = new Board(3);
		b.boardToBlack();
		// A corner touch on a 3×3 grid flips the corner and its two in-grid neighbours, so 3 cells
		// turn white; touching (0,0) adds 3 more for 6, and repeating both touches undoes them,
		// leaving the board finished.
		b.touchBoard(2, 2);
		assertTrue(b.isWhite(2, 2) && b.isWhite(1, 2) && b.isWhite(2, 1));
		assertEquals(3, b.whiteCount());
		b.touchBoard(0, 0);
		assertTrue(b.isWhite(0, 0) && b.isWhite(1, 0) && b.isWhite(0, 1));
		assertEquals(6, b.whiteCount());
		b.touchBoard(0, 0);
		b.touchBoard(2, 2);
		assertTrue(b.isFinished());
	}

	@Test
	public void isDifficultRefusesFinishedAndOneTouchBoards() {
		Board b = new Board(4);
		b.boardToBlack();
		// A finished board is not difficult, and neither is one that a single touch would clear.
		assertFalse(b.isDifficult());
		b.touchBoard(1, 2);
		assertFalse(b.isDifficult());
	}

	@Test
	public void newBoardIsUnfinishedAndInsideGrid() {
		for (int vol = 3; vol <= 5; vol++) {
			Board b = new Board(vol);
			assertFalse(b.isFinished());
			// Cells beyond vol, up to index 4, must never read as white.
			for (int i = 0; i < 5; i++)
				for (int j = 0; j < 5; j++)
					if (i >= vol || j >= vol)
						assertFalse(b.isWhite(i, j));
		}
	}
}
