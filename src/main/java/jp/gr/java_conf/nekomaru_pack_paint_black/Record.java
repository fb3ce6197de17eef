/*
 * Holds the best time for each grid size in timer ticks, starting at the no-record value 99999,
 * and accepts a new time only when it is strictly lower.
 */
package jp.gr.java_conf.nekomaru_pack_paint_black;

public class Record {
	private long recTime3 = 99999;
	private long recTime4 = 99999;
	private long recTime5 = 99999;

	Record(){}
	public long getRecord3(){
		return recTime3;
	}
	public long getRecord4(){
		return recTime4;
	}
	public long getRecord5(){
		return recTime5;
	}
	/**
	 * Returns true only when the best time was lowered; result_dialog saves and announces a record
	 * on true.
	 */
	public boolean setRecord3(long time){
		if(time<recTime3){
			recTime3 = time;
			return true;
		}
		return false;
	}
	public boolean setRecord4(long time){
		if(time<recTime4){
			recTime4 = time;
			return true;
		}
		return false;
	}
	public boolean setRecord5(long time){
		if(time<recTime5){
			recTime5 = time;
			return true;
		}
		return false;
	}
}
