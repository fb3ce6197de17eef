package jp.gr.java_conf.nekomaru_pack_paint_black;

import java.util.Random;

/**
 * Lights Out style grid stored in a fixed 5x5 array; only the top-left vol x vol cells are used,
 * so vol must be 3, 4 or 5.
 */
public class Board {
	public static final int white = 0;
	public static final int black = 1;
	private int[][] board;
	private int vol;
	
	Board(int _vol){
		board = new int[5][5];
		vol = _vol;
		setNewBoard();
	}
	public void setVolume(int _vol){
		vol = _vol;
	}
	/**盤面をつくる.
	 * 
	 */
	public void setNewBoard(){
		boardToBlack();
		Random rand = new Random();
		int _x,_y;
		do{
			for(int i=0;i<30;i++){
				// Cells already white are skipped, so each draw only toggles around a black cell;
				// thirty draws per attempt, repeated until isDifficult accepts the result.
				_x = rand.nextInt(vol);
				_y = rand.nextInt(vol);
				if(!isWhite(_x,_y))
					touchBoard(_x, _y);
			}
		}while(isDifficult()==false);
	}
	/**盤面を黒にする.
	 *
	 */
	public void boardToBlack(){
		for(int i=0;i<5;i++)
			for(int j=0;j<5;j++)
				board[i][j] = Board.black;
	}
	/**生成した盤面が簡単過ぎる場合は生成をやり直す.
	 * 	十分に難しい時 -> true, 簡単過ぎる時 -> false なので新しく作る
	 * @return
	 */
	public boolean isDifficult(){
		// With vol 5 and more than 16 white cells the board is accepted without the recursive
		// check.
		boolean ret = true;
		//5*5の場合は白が16より多ければチェックせずにtrue
		if(vol==5){
			if(whiteCount()>16){
				return ret;
			}
		}
		//すでに全ての箇所が黒になっている場合はfalse
		if(isFinished())
			ret = false;
		else {
			//checkBoardは再帰を使っているため、checkBoardを使う場合は
			//再帰を使う
			//この処理はランダムで生成した際に完結しやすい盤面をひたすらに繰り返さないため
			if(checkBoard(3)==false)
				ret = false;
		}
		return ret;
	}
	/**再帰的なメソッド
	 * 		全ての白パターンに対してのチェックをする必要は無く、他の同じパターンから
	 * 		一致するパターンを見つければいいので
	 * 　　　touchBoardをしなくてもどのみちBoardが白になる位置に関しては壊す手順に変わりはないからだ
	 *
	 * @param check_count チェックする回数、再帰するので考慮する
	 * @return
	 */
	public boolean checkBoard(int check_count){
		boolean ret=false;
		// Snapshot taken before any trial touch, so each branch can be undone by setOrigin.
		TempBoard temp = new TempBoard();
		temp.setTemp();
		for(int i=0;i<vol;i++){
			for(int j=0;j<vol;j++){
				//離散数学における自反した要素はチェックする必要が無い
				//白の座標　&& touchBoardを最初の項目でしているのでtouchBoardによってこの項目が変化しても問題ない
				if(isWhite(i,j)){
					// Touching a white cell here mutates the real board; it is restored before the
					// next cell is tried, not on the early returns.
					touchBoard(i,j);
					//盤面が終了しているかどうか
					if(isFinished())
						return ret;
					//チェック回数があるなら繰り返す
					if(check_count!=0){
						//再帰的な感じで繰り返す,終わった？
						if(checkBoard(check_count-1)==false){
							ret=false;
							return ret;
						}
					}
					//値を元に戻す
					temp.setOrigin();
				}
			}
		}
		ret=true;
		return ret;
	}
	/**盤面の白の数.
	 *
	 * @return
	 */
	public int whiteCount(){
		int countWhite=0;
		for(int i=0;i<5;i++)
			for(int j=0;j<5;j++){
				if(isWhite(i, j))
					countWhite++;
			}
		return countWhite;
	}
	/**盤面が終了しているかどうかの判定
	 * 					 1 1 1
	 * 		終了している → 1 1 1
	 * 					 1 1 1
	 * @return true 盤面は空 ,false 盤面を操作できる
	 */
	public boolean isFinished(){
		for(int i=0;i<5;i++)
			for(int j=0;j<5;j++){
				if(board[i][j]==white)
					return false;
			}
		return true;
	}
	/** 盤面の色を返す.
	 *
	 * @param _x
	 * @param _y
	 * @return true 白, false 黒
	 */
	public boolean isWhite(int _x,int _y){
		return board[_x][_y] == Board.white;
	}
	/**盤面をタッチしたときの状況の変更.
	 *
	 * @param _x
	 * @param _y
	 */
	public void touchBoard(int _x,int _y){
		// Toggles the cell and its four orthogonal neighbours, bounded by vol rather than the
		// array size; 0 becomes 1 and 1 becomes 0.
		board[_x][_y] = (board[_x][_y]+1)%2;
		if(_x-1>=0)
			board[_x-1][_y] = (board[_x-1][_y]+1)%2;
		if(_x+1<vol)
			board[_x+1][_y] = (board[_x+1][_y]+1)%2;
		if(_y-1>=0)
			board[_x][_y-1] = (board[_x][_y-1]+1)%2;
		if(_y+1<vol)
			board[_x][_y+1] = (board[_x][_y+1]+1)%2;
	}
	/**盤面のクラス
	 *  処理結果の保存、奥に潜りすぎて戻らなければいけない場合以外はこのクラスを
	 *  使わない
	 *
	 */
	class TempBoard{
		int[][] board_temp;
		TempBoard(){
			board_temp = new int[5][5];
		}
		/**盤面を保存.
		 *
		 */
		public void setTemp(){
			// Copies only the vol x vol region, matching the cells touchBoard can change.
			for(int i=0;i<vol;i++)
				for(int j=0;j<vol;j++)
					board_temp[i][j] = board[i][j];
		}
		/**盤面を元に戻す.
		 *
		 */
		public void setOrigin(){
			for(int i=0;i<vol;i++)
				for(int j=0;j<vol;j++)
					board[i][j] = board_temp[i][j];
		}
	}
}
