/*
 * Runs a toggle puzzle on an Android screen: a grid of buttons mirrors a Board, where visible
 * buttons are white cells, and tapping one toggles it and its neighbours until every cell is
 * black. Pressing Start generates a board, rebuilds the views and starts a timer that counts in
 * hundredths of a second. Clearing the board stops play, keeps the best time for each grid size in
 * shared preferences, and offers a replay, the records or a post. The fields isPlay, countTime,
 * board and volume are shared by the click listeners, the dialogs and the timer's posted work, and
 * all of these run on the UI thread.
 */
package jp.gr.java_conf.nekomaru_pack_paint_black;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements AdListener {
	AbsoluteLayout ab_lay;
	Board board;
	Display disp;
	Button[][] btn;
	Button vol_btn,help_btn,start_btn;
	TextView tvTime;
	/**
	 * Daemon timer; countUp cancels it and replaces it on each start, since a cancelled Timer
	 * accepts no new tasks.
	 */
	Timer timer = new Timer(true);
	private InterstitialAd interstitial;
	/**
	 * volume is the side length of the grid, 3 to 5; size is the pixel side of one panel and is
	 * set in init.
	 */
	private int size,volume = 3;
	/**
	 * Ticks since the game started, one per 10 ms timer period, shown as countTime/100 ":"
	 * countTime%100.
	 */
	int countTime;
	long time;
	
	Record record;
	/**
	 * True while a game is running; the timer task stops itself on the first tick where it is
	 * false.
	 */
	boolean isPlay;
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
		ab_lay = (AbsoluteLayout) findViewById(R.id.layout);

		//recordをロードする
		record = new Record();
		// Records are loaded before any view is built, so result_dialog compares against the saved
		// best times.
		load();
		// init builds a generated board, and setWaitMode then blacks it out, so the grid starts
		// empty until Start is pressed.
		init();

		//待ち受けモードを設定する
		setWaitMode();
		
		//広告の設定
		interstitial = new InterstitialAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitial.setAdListener(this);
		setContentView(ab_lay);
	}
	
	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Rebuilds the whole screen from the layout resource and replaces board with a freshly
	 * generated one of the current volume, so views made by any earlier call are dropped with the
	 * old layout. Panels are square, with side size = display width / volume - 5; for example, a
	 * 720 px wide display at volume 3 gives 235 px. Panel i, j sits at x = size*i, y = size*j +
	 * 50, below the top row, and Start and Help sit under the grid at y = size*volume + 50.
	 */
	public void init(){
		setContentView(R.layout.main);
		ab_lay = (AbsoluteLayout) findViewById(R.id.layout);
		board = new Board(volume);
		isPlay = true;

		// x,yの座標を取得したい
		WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		disp = wm.getDefaultDisplay();
		// px == サイズ
		size = disp.getWidth() / volume - 5;

		// Sized for the largest grid, 5×5; only the first volume rows and columns are filled.
		btn = new Button[5][5];// モジュールをまとめる

		//ラベル系
		vol_btn = new Button(this);
		vol_btn.setText(Integer.toString(volume) + "×"
				+ Integer.toString(volume));
		vol_btn.setOnClickListener(new VolumeClickListener());
		ab_lay.addView(vol_btn, new AbsoluteLayout.LayoutParams(disp.getWidth() / 3, 40, 10, 10));

		tvTime = new TextView(this);
		tvTime.setText("Time: 00:00");
		tvTime.setTextSize(20);
		ab_lay.addView(tvTime, new AbsoluteLayout.LayoutParams(disp.getWidth() / 2, 42, disp.getWidth()/2 + 10, 10));

		// Start Button
		start_btn = new Button(this);
		start_btn.setText("Start!!");
		start_btn.setOnClickListener(new StartClickListener());
		ab_lay.addView(start_btn, new AbsoluteLayout.LayoutParams(
				disp.getWidth() / 3, 40, 10, size * volume + 50));

		// HELP Button
		help_btn = new Button(this);
		help_btn.setText("Help");
		help_btn.setOnClickListener(new HelpClickListener());
		ab_lay.addView(help_btn, new AbsoluteLayout.LayoutParams(
				disp.getWidth() / 3, 40, disp.getWidth()/2 +10, size * volume + 50));
		
		//パネル
		for (int i = 0; i < volume; i++)
			for (int j = 0; j < volume; j++) {
				btn[i][j] = new Button(this);
				// The id encodes the cell as volume*i + j so PanelClickListener can recover it; at
				// volume 4, cell (2,3) gets id 11, and 11/4 = 2, 11%4 = 3.
				btn[i][j].setId(volume * i + j);
				btn[i][j].setOnClickListener(new PanelClickListener());
				if (board.isWhite(i, j)) {
					btn[i][j].setVisibility(View.VISIBLE);
				} else {
					btn[i][j].setVisibility(View.INVISIBLE);
				}
				ab_lay.addView(btn[i][j], new AbsoluteLayout.LayoutParams(size,
						size, size * i, size * j + 50));
			}
	}
	/**待ち受けモードに設定する.
	 * 
	 */
	public void setWaitMode(){
		// Blacks out the board so every panel is hidden; a running timer task sees isPlay false on
		// its next tick and cancels itself.
		board.boardToBlack();
		updateActivity();
		isPlay = false;
		countTime = 0;
	}
	
	/** 色情報を更新.
	 * 
	 */
	public void updateActivity(){
		// Shows white cells and hides black ones for the first volume×volume cells; it is called
		// after every change to board.
		for (int i = 0; i < volume; i++)
			for (int j = 0; j < volume; j++) {
				if (board.isWhite(i, j)) {
					btn[i][j].setVisibility(View.VISIBLE);
				} else {
					btn[i][j].setVisibility(View.INVISIBLE);
				}
			}
		setContentView(ab_lay);
	}
	
	/**グラフィックを削除し盤面をつくり直す.
	 *
	 */
	public void alert_dialog(){
		//次へ処理を移す
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Alert!!");
		alertDialog.setMessage("Do you want to finish this game?");
		// OK abandons the running game and starts a fresh one, with a new board and the timer
		// reset to zero and restarted.
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				board.setNewBoard();
				init();
				countTime=0;
				countUp();
				updateActivity();
			}
		});
		alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {}
		});
		alertDialog.show();
	}
	
	/**Record画面をだす.
	 * 
	 */
	public void record_dialog(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Record");
		// Times are stored in timer ticks and shown as ticks/100 ":" ticks%100, so 1234 shows as
		// 12:34 and 1205 as 12:5; a size never completed shows 999:99 from the 99999 no-record
		// value.
		alertDialog.setMessage(
				"Top Records   \n 3×3 "+ Long.toString(record.getRecord3()/100) + ":" + Long.toString(record.getRecord3()%100)
				+ "\n 4×4 "+ Long.toString(record.getRecord4()/100)+ ":" + Long.toString(record.getRecord4()%100)
				+ "\n 5×5 "+ Long.toString(record.getRecord5()/100)+ ":" + Long.toString(record.getRecord5()%100));
		alertDialog.show();
	}
	
	/**盤面がすべてなくされたときに実行される.
	 * 
	 */
	public void result_dialog(){
		randomAdShow();
		// Kept in a field so the Tweet button's listener, which runs later, posts this game's
		// time.
		time = countTime;
		String newRecord="";
		//levelが合っていたら
		switch(volume){
		case 3:
			if(record.setRecord3(time)){
				save(time,record.getRecord4(),record.getRecord5());
				newRecord = "New Record!!";
			}
			break;
		case 4:
			if(record.setRecord4(time)){
				save(record.getRecord3(),time,record.getRecord5());
				newRecord = "New Record!!";
			}
			break;
		case 5:
			if(record.setRecord5(time)){
				save(record.getRecord3(),record.getRecord4(),time);
				newRecord = "New Record!!";
			}
			break;
		}
		//次へ処理を移す
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Success");
		alertDialog.setMessage(Integer.toString(volume) + "×" + Integer.toString(volume) + " Time "+
				Long.toString(time/100) + ":" + Long.toString(time%100) +" \n" + newRecord);
		// Each choice returns to wait mode, so the next game begins only when Start is pressed.
		alertDialog.setPositiveButton("One more", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				board.setNewBoard();
				setWaitMode();
				updateActivity();
			}
		});
		alertDialog.setNeutralButton("Record", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setWaitMode();
				record_dialog();
			}
		});
		alertDialog.setNegativeButton("Tweet", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setWaitMode();
				tweet(time);
			}
		});
		alertDialog.show();
	}
	
	/**サイズを指定するdialog.
	 * 
	 */
	public void select_dialog(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Select");
		alertDialog.setMessage("Select Size");
		// Each size button changes volume before init, because init sizes the panels and the board
		// from it; setWaitMode then leaves the new grid empty until Start.
		alertDialog.setPositiveButton("3×3", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				volume = 3;
				board.setVolume(volume);
				board.setNewBoard();
				init();
				setWaitMode();
				updateActivity();
			}
		});
		
		alertDialog.setNeutralButton("4×4", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				volume = 4;
				board.setVolume(volume);
				board.setNewBoard();
				init();
				setWaitMode();
				updateActivity();
			}
		});
		
		alertDialog.setNegativeButton("5×5", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				volume = 5;
				board.setVolume(volume);
				board.setNewBoard();
				init();
				setWaitMode();
				updateActivity();
			}
		});
		alertDialog.show();
	}
	/**Helpを表示する.
	 * 
	 */
	public void help_dialog(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Help");
		
		// 画像系の準備
		ImageView image = new ImageView(this);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.help);
		image.setImageBitmap(bmp);
		alertDialog.setView(image);
		
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}
	
	/**Twitterに投稿する.
	 * 
	 * @param time
	 */
	public void tweet(long time) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;

		// getPackageInfo throws when the named package is not installed, and the catch turns that
		// into app_installed = false.
		try {
			pm.getPackageInfo("com.twitter.android", PackageManager.GET_ACTIVITIES);
			app_installed = true;

		} catch (Exception e) {
			app_installed = false;
		}
		if (app_installed) {
			// The message is carried in a custom-scheme URI opened with ACTION_VIEW, which the
			// installed app handles.
			String url = "twitter://post?message= Paint Black(Puzzle Game) \n"
					+ Integer.toString(volume) + "×"
					+ Integer.toString(volume) + " \n Time "
					+ Long.toString(time/100) + ":" + Long.toString(time%100)
					+ " \n\nGooglePlay: https://play.google.com/store/apps/details?id=jp.gr.java_conf.nekomaru_pack_paint_black \n";
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} else {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			// アラートダイアログのタイトルを設定します
			alertDialog.setTitle("警告");
			// アラートダイアログのメッセージを設定します
			alertDialog.setMessage("Twitterアプリがインストールされていません");
			// アラートダイアログのOKボタンがクリックされた時に呼び出されるコンテキストを登録します
			alertDialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// OKボタンをクリックしたときの動作
							MainActivity.this.setResult(Activity.RESULT_OK);
						}
					});
			alertDialog.create();
			alertDialog.show();
		}
	}
	/**Record系をセーブ.
	 * 
	 * @param time3 3×3
	 * @param time4 4×4
	 * @param time5 5×5
	 */
	public void save(long time3,long time4,long time5){
		// Each key is written with its own edit and a synchronous commit.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		sp.edit().putLong("recTime3", time3).commit();
		sp.edit().putLong("recTime4", time4).commit();
		sp.edit().putLong("recTime5", time5).commit();
	}
	/**Record系を読み込む.
	 * 読み込みできない場合は初期値のまま
	 */
	public void load(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// getLong throws if a key holds a value of another type. Each key has its own try, so one
		// bad key leaves only that size at its initial value.
		try{
			// A size never saved reads the no-record value 99999, which leaves Record as it is.
			record.setRecord3(sp.getLong("recTime3", 99999));
		}catch(Exception e){}
		try{
			record.setRecord4(sp.getLong("recTime4", 99999));
		}catch(Exception e){}
		try{
			record.setRecord5(sp.getLong("recTime5", 99999));
		}catch(Exception e){}
	}
	/**タイマー.
	 * 
	 */
	private void countUp(){
		//Timer
		timer.cancel();
		// A cancelled Timer cannot schedule again, so a new one replaces it; cancelling first
		// stops the ticks of any earlier game.
		timer = new Timer(true);
		
		// The Handler is created on the UI thread, so each tick's work is posted there and can
		// touch tvTime and board directly.
		final Handler handler = new Handler();
		// Runs at once and then every 10 ms, so countTime counts hundredths of a second; past
		// 99999 ticks, about 1000 seconds, the game ends as Time Over.
		timer.schedule(new TimerTask(){
			public void run(){
				handler.post(new Runnable(){
					public void run(){
						countTime++;
						if(countTime>99999){
							tvTime.setText("Time Over");
							setWaitMode();
							// cancel is the enclosing TimerTask's, so no further ticks run.
							cancel();
						}else if(countTime<0){//エラーになるはずは無い
							tvTime.setText("Time Over");
							isPlay=false;
							setWaitMode();
							cancel();
						}else if(isPlay){
							tvTime.setText("Time: " + Integer.toString(countTime/100) + ":" + Integer.toString(countTime%100));
						}else{
							// Play has ended, either by a cleared board or by wait mode, so the
							// task stops itself.
							cancel();
						}
					}
				});
			}
		}, 0, 10);
	}

	class PanelClickListener implements Button.OnClickListener {
		public void onClick(View v) {
			// The id set in init decodes to row id/volume and column id%volume.
			int x = v.getId();
			board.touchBoard(x / volume, x % volume);
			// A winning tap clears isPlay, so the timer stops on its next tick, and result_dialog
			// reads countTime right away.
			if (board.isFinished()) {
				isPlay = false;
				result_dialog();
			}
			updateActivity();
		}
	}

	class VolumeClickListener implements Button.OnClickListener {
		public void onClick(View v) {//level select
			select_dialog();
		}
	}
	// Start Button
	class StartClickListener implements Button.OnClickListener {
		public void onClick(View v) {
			// Start during a game asks for confirmation before discarding it; otherwise it begins
			// a new game.
			if(isPlay){
				alert_dialog();
			}else{
				board.setNewBoard();
				init();
				countTime=0;
				countUp();
				updateActivity();
			}
		}
	}
	// HELP Button
	class HelpClickListener implements Button.OnClickListener {
		public void onClick(View v) {
			help_dialog();
		}
	}

	//広告
	@Override
	public void onDismissScreen(Ad arg0) {
	}
	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
	}
	@Override
	public void onLeaveApplication(Ad arg0) {
	}
	@Override
	public void onPresentScreen(Ad arg0) {
	}
	@Override
	public void onReceiveAd(Ad arg0) {
		// Shows the interstitial once a load started by randomAdShow has arrived.
		if(interstitial.isReady()){
			interstitial.show();
		}
	}
	
	//最後に実行したい処理
	public void randomAdShow(){
		// About one result in thirteen requests an ad.
		int r = new Random().nextInt(13);
		// Only a draw of 0 loads an ad; onReceiveAd shows it when it arrives.
		if(r==0){
			AdRequest adRequest = new AdRequest();
			interstitial.loadAd(adRequest);
			interstitial.show();
		}
	}
}
