/*
 * Runs the start screen of a quiz game. It loads a banner ad, stores the built-in question bank in
 * shared preferences, plays the intro track and animates two layout groups into view. Tapping
 * linear13 resets the stored quiz state, stops the music and opens StartActivity. Tapping linear17
 * or pressing back asks for confirmation before closing the app. A TimerTask on _timer restarts
 * the intro whenever it stops. The start and exit paths cancel that task and pause the player, and
 * onDestroy cancels the timer and releases the player.
 */
package com.lantatra.islamic;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
	/**
	 * The one timer that drives restartTask; onDestroy cancels it, which also stops any task still
	 * scheduled on it.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear1;
	private AdView adview1;
	private LinearLayout linear2;
	private LinearLayout linear14;
	private LinearLayout linear10;
	private LinearLayout linear16;
	private LinearLayout linear13;
	private LinearLayout linear17;
	private TextView textview1;
	private TextView textview2;
	
	private AlertDialog.Builder dia;
	/**
	 * Private preferences file "m", holding the question bank under "allj" and the quiz state keys
	 * reset by linear13.
	 */
	private SharedPreferences m;
	/**
	 * The restart task replaces this player whenever playback stops, so code that pauses or
	 * releases it must read the field at that moment and not keep an earlier reference.
	 */
	private MediaPlayer player;
	private TimerTask restartTask;
	private AlertDialog.Builder exit;
	
	private boolean click = false;
	private OnCompleteListener C_onCompleteListener;
	private Intent i = new Intent();
	private Intent i1 = new Intent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Must run before initializeLogic, which uses adview1, m, linear13 and linear17 found
		// here.
		initialize(savedInstanceState);
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		adview1 = (AdView) findViewById(R.id.adview1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		linear14 = (LinearLayout) findViewById(R.id.linear14);
		linear10 = (LinearLayout) findViewById(R.id.linear10);
		linear16 = (LinearLayout) findViewById(R.id.linear16);
		linear13 = (LinearLayout) findViewById(R.id.linear13);
		linear17 = (LinearLayout) findViewById(R.id.linear17);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		dia = new AlertDialog.Builder(this);
		m = getSharedPreferences("m", Activity.MODE_PRIVATE);
		exit = new AlertDialog.Builder(this);
		
		linear13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Copies the stored question bank into "json" and then writes fixed starting
				// values to "num", "24", "25" and "26". Each commit() writes to disk
				// synchronously, so all of them are stored before StartActivity is launched below.
				m.edit().putString("json", m.getString("allj", "")).commit();
				m.edit().putString("num", "0").commit();
				m.edit().putString("24", "1").commit();
				m.edit().putString("25", "1").commit();
				m.edit().putString("26", "1").commit();
				// Cancelling only the task ends the restarts; the timer itself stays alive until
				// onDestroy.
				restartTask.cancel();
				player.pause();
				i.setClass(getApplicationContext(), StartActivity.class);
				startActivity(i);
			}
		});
		
		linear17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// dia is replaced in initializeLogic and again in onStart, so each tap configures
				// whichever builder is current and shows a new dialog from it.
				dia.setMessage("هل تريد الخروج من التطبيق؟");
				dia.setCancelable(false);
				dia.setPositiveButton("نعم ", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// Reapplies the same immersive, hidden-navigation flags used in
						// initializeLogic and onStart, whichever button is chosen.
						getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
						restartTask.cancel();
						player.pause();
						// Closes this activity and the activities below it in the task that share
						// its affinity.
						finishAffinity();
					}
				});
				dia.setNegativeButton("لا", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
					}
				});
				dia.create().show();
			}
		});
		
		C_onCompleteListener = new OnCompleteListener<InstanceIdResult>() {
			@Override
			public void onComplete(Task<InstanceIdResult> task) {
				
				final boolean _success = task.isSuccessful();
				final String _token = task.getResult().getToken();
				final String _message = task.getException() != null ? task.getException().getMessage() : "";
				
			}
		};
	}
	
	private void initializeLogic() {
		adview1.loadAd(new AdRequest.Builder().build());
		// Overwrites "allj" on every launch with a JSON array. Each object holds "ask", four
		// choices "ans1" to "ans4", and "true", the 1-based number of the correct choice as a
		// string. For example, the first entry has "true" : "3", which selects its ans3.
		m.edit().putString("allj", "[\n{\n\"ask\" : \"كم عدد مذاهب المسلمين؟\",\n\"ans1\" : \"خمس مذاهب\",\n\"ans2\" : \"ثلاثة مذاهب\",\n\"ans3\" : \"اربعة مذاهب\",\n\"ans4\" : \"12 مذهب\",\n\"true\" : \"3\"\n},\n\n{\n\"ask\" : \"من النبي الذي طلب منه قومه أن ينزل لهم مائدة من السماء ؟\",\n\"ans1\" : \"عيسى ع\",\n\"ans2\" : \"يونس ع\",\n\"ans3\" : \"موسى ع\",\n\"ans4\" : \"محمد ص\",\n\"true\" : \"1\"\n},\n\n{\n\"ask\" : \"من هو النبي الذي روادته المرأة التي تربى في بيتها؟\",\n\"ans1\" : \"عيسى ع\",\n\"ans2\" : \"يوسف ع\",\n\"ans3\" : \"يعقوب ع\",\n\"ans4\" : \"محمد ص\",\n\"true\" : \"2\"\n},\n\n{\n\"ask\" : \"ما هو العدد الذي إذا قمت بضربه في نفسه وأضفت إليه 5 يكون الناتج 30؟\",\n\"ans1\" : \"4\",\n\"ans2\" : \"6\",\n\"ans3\" : \"7\",\n\"ans4\" : \"5\",\n\"true\" : \"4\"\n},\n\n{\n\"ask\" : \"من الذي كفل السيدة مريم؟\",\n\"ans1\" : \"هود ع\",\n\"ans2\" : \"زكريا ع\",\n\"ans3\" : \"عيسى ع\",\n\"ans4\" : \"يونس ع\",\n\"true\" : \"2\"\n},\n\n{\n\"ask\" : \"من أول نبي قال أما بعد ؟\",\n\"ans1\" : \"داود ع\",\n\"ans2\" : \"يونس ع\",\n\"ans3\" : \"عيسى ع\",\n\"ans4\" : \"موسى ع\",\n\"true\" : \"1\"\n},\n\n{\n\"ask\" : \"أول من سمي أحمد؟\",\n\"ans1\" : \"هود ع\",\n\"ans2\" : \"محمد ص\",\n\"ans3\" : \"يونس ع\",\n\"ans4\" : \"عيسى ع\",\n\"true\" : \"2\"\n},\n\n{\n\"ask\" : \" أول من خلق الله تعالى هو؟\",\n\"ans1\" : \"الانسان\",\n\"ans2\" : \"الحيوان\",\n\"ans3\" : \"الارض\",\n\"ans4\" : \"القلم\",\n\"true\" : \"4\"\n},\n\n{\n\"ask\" : \"ما اسم خازن النار؟\",\n\"ans1\" : \"مالك\",\n\"ans2\" : \"اسرافيل ع\",\n\"ans3\" : \"عزرائيل ع\",\n\"ans4\" : \"جالوت\",\n\"true\" : \"1\"\n},\n\n{\n\"ask\" : \"بماذا قتل قابيل أخيه هابيل؟\",\n\"ans1\" : \"بحجر\",\n\"ans2\" : \"بضربة\",\n\"ans3\" : \"بفك حمار\",\n\"ans4\" : \"بسكين\",\n\"true\" : \"3\"\n},\n\n{\n\"ask\" : \"كم عدد المرات التي ورد ذَكر اسم رمضان بها في القرآن الكريم؟\",\n\"ans1\" : \"مره واحده\",\n\"ans2\" : \"ثلاث مرات\",\n\"ans3\" : \"اربع مرات\",\n\"ans4\" : \"مرتين\",\n\"true\" : \"1\"\n},\n\n{\n\"ask\" : \"ما هي السورة التي تسمى بقلب القرآن؟\",\n\"ans1\" : \"الفاتحة\",\n\"ans2\" : \"يس\",\n\"ans3\" : \"هود\",\n\"ans4\" : \"البقره\",\n\"true\" : \"2\"\n},\n\n{\n\"ask\" : \"ما هي السورة التي يطلق عليها سورة الفرائض؟\",\n\"ans1\" : \"النساء\",\n\"ans2\" : \"البقرة\",\n\"ans3\" : \"الحج\",\n\"ans4\" : \"الفلق\",\n\"true\" : \"1\"\n},\n\n{\n\"ask\" : \"ما هي السورة التي تسمى القتال؟\",\n\"ans1\" : \"الفلق\",\n\"ans2\" : \"احد\",\n\"ans3\" : \"محمد\",\n\"ans4\" : \"الفاتحة\",\n\"true\" : \"3\"\n},\n\n{\n\"ask\" : \"ما هي السورة التي يطلق عليها الفاضحة؟\",\n\"ans1\" : \"الفانحة\",\n\"ans2\" : \"يوسف\",\n\"ans3\" : \"الزلزال\",\n\"ans4\" : \"التوبة\",\n\"true\" : \"4\"\n},\n\n{\n\"ask\" : \"ما هي أقصر سورة في القرآن الكريم؟\",\n\"ans1\" : \"هود\",\n\"ans2\" : \"الكوثر\",\n\"ans3\" : \"الفاتحة\",\n\"ans4\" : \"الانسان\",\n\"true\" : \"2\"\n},\n\n{\n\"ask\" : \"ما هي أعظم آية في القرآن؟\",\n\"ans1\" : \"الكرسي\",\n\"ans2\" : \"المباهله\",\n\"ans3\" : \"التحريم\",\n\"ans4\" : \"الحج\",\n\"true\" : \"1\"\n},\n\n{\n\"ask\" : \"ما هي السورة التي تسمى قلب القرآن؟\",\n\"ans1\" : \"الفاتحة\",\n\"ans2\" : \"البقرة\",\n\"ans3\" : \"الانسان\",\n\"ans4\" : \"الرحمن\",\n\"true\" : \"4\"\n},\n\n{\n\"ask\" : \"ما هي السورة التي لا تبدأ بالبسملة؟\",\n\"ans1\" : \"الفاتحة\",\n\"ans2\" : \"البقرة\",\n\"ans3\" : \"التوبة\",\n\"ans4\" : \"الفلق\",\n\"true\" : \"3\"\n},\n\n{\n\"ask\" : \"ما هي أول سورة نزلت في القرآن الكريم؟\",\n\"ans1\" : \"الفلق\",\n\"ans2\" : \"العلق\",\n\"ans3\" : \"الاعراف\",\n\"ans4\" : \"التوبة\",\n\"true\" : \"2\"\n},\n\n{\n\"ask\" : \"من هو النبي الذي أطلق عليه اسم الذبيح؟\",\n\"ans1\" : \"يونس ع\",\n\"ans2\" : \"يوسف ع\",\n\"ans3\" : \"اسماعيل ع\",\n\"ans4\" : \"هود ع\",\n\"true\" : \"3\"\n},\n\n{\n\"ask\" : \"ما السورة التي بُدأت باسم من أسماء الله الحسنى؟\",\n\"ans1\" : \"الرحمن\",\n\"ans2\" : \"الفاتحة\",\n\"ans3\" : \"الشمس\",\n\"ans4\" : \"الضحى\",\n\"true\" : \"1\"\n},\n\n{\n\"ask\" : \"ما السورة التي بدأت باسم ثمرتين؟\",\n\"ans1\" : \"هود\",\n\"ans2\" : \"التين\",\n\"ans3\" : \"يونس\",\n\"ans4\" : \"هود\",\n\"true\" : \"2\"\n},\n\n{\n\"ask\" : \"ماذا كان يعمل الرسول ص ؟\",\n\"ans1\" : \"فلاح\",\n\"ans2\" : \"تاجر\",\n\"ans3\" : \"عامل\",\n\"ans4\" : \"راعي\",\n\"true\" : \"4\"\n},\n\n{\n\"ask\" : \"كم عدد أركان الإسلام ؟\",\n\"ans1\" : \"ثلاثة\",\n\"ans2\" : \"خمسة\",\n\"ans3\" : \"اربعة\",\n\"ans4\" : \"اثنين\",\n\"true\" : \"2\"\n},\n\n{\n\"ask\" : \"كم عدد أركان الإيمان ؟\",\n\"ans1\" : \"سته\",\n\"ans2\" : \"اربعة\",\n\"ans3\" : \"خمسة\",\n\"ans4\" : \"سبعة\",\n\"true\" : \"1\"\n},\n\n{\n\"ask\" : \"ما هي السورة التي تحدثت عن تقسيم الغنائم؟\",\n\"ans1\" : \"الفاتحة\",\n\"ans2\" : \"الانفال\",\n\"ans3\" : \"البقرة\",\n\"ans4\" : \"ال عمران\",\n\"true\" : \"2\"\n}\n]").commit();
		getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		// Replaces the builder created in initialize with one using the traditional theme.
		dia = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL);
		// Gives both menu items the press-dim touch handling; their click listeners above then run
		// through performClick.
		_ViewClicked(linear13);
		_ViewClicked(linear17);
		player = MediaPlayer.create(getApplicationContext(), R.raw.intro);
		player.start();
		// Restart the intro music whenever it has stopped
		restartTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The player does not loop. Once the track ends, a new player is created
						// from the same resource and started, so the intro repeats until the task
						// is cancelled. A tick queued before onDestroy finds the player released
						// and is skipped.
						if (!isDestroyed() && !player.isPlaying()) {
							player.release();
							player = MediaPlayer.create(getApplicationContext(), R.raw.intro);
							player.start();
						}
					}
				});
			}
		};
		// First run after 1 ms, then every 80 ms on the timer's own thread. runOnUiThread moves
		// each check onto the main thread, so the player is only touched there.
		_timer.scheduleAtFixedRate(restartTask, 1, 80);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		dia = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL);
		// Runs on every onStart, so the entry animation replays each time this screen becomes
		// visible again. linear16 scales from 0 to full size over 1000 ms, while linear10 slides
		// down from 500 px above its place.
		_ObjectAnimator("ScaleX", 0, 1, 1000, false, linear16);
		_ObjectAnimator("ScaleY", 0, 1, 1000, false, linear16);
		_ObjectAnimator("translationY", -500, 0, 1000, false, linear10);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the restart timer and frees the player, so a recreated activity does not play a
		// second intro beside this one.
		_timer.cancel();
		player.release();
	}
	
	@Override
	public void onBackPressed() {
		// The same exit builder is reused, so each back press sets the message and all three
		// buttons again before showing a fresh dialog.
		exit.setMessage("هل تريد الخروج من اللعبة؟");
		exit.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				restartTask.cancel();
				if (player.isPlaying()) {
					player.pause();
				}
				finishAffinity();
			}
		});
		// Does nothing beyond the dialog's own dismissal on a button press, so the game stays
		// where it was.
		exit.setNegativeButton("لا", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				
			}
		});
		exit.setNeutralButton("تقييم التطبيق", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				// Opens the app's store page through ACTION_VIEW, leaving the dialog closed and
				// the music still running.
				i1.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lantatra.islamic"));
				i1.setAction(Intent.ACTION_VIEW);
				startActivity(i1);
			}
		});
		exit.create().show();
	}
	
	public void _ViewClicked(final View _v) {
		// The listener returns true for every event, so the view's normal click handling never
		// runs. A click happens only through performClick on ACTION_UP. A press dims the view to
		// 60% opacity and release restores it.
		_v.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF();
			PointF StartPT = new PointF();
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				click = true;
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					{
						
						_v.setAlpha((float)0.6d);
						
					}
					break;
					case MotionEvent.ACTION_UP:
					{
						
						_v.setAlpha((float)1d);
						_v.performClick();
						
					}
					break;
				}
				return true;
			}
		});
	}
	
	/**
	 * _duration is the length of the animation in milliseconds. The values
	 * are cast to float, and the duration is cast to int.
	 */
	public void _ObjectAnimator( 
		final String _property , 
		final double _value1 , 
		final double _value2 , 
		final double _duration , 
		final boolean _repeat ,
		
		final View _any) {
		// For example, ("translationY", -500, 0, 1000, false, linear10) moves linear10 from -500
		// px to 0 px over one second.
		final ObjectAnimator o =  new ObjectAnimator();
		o.setTarget(_any);
		o.setPropertyName(_property);
		o.setFloatValues((float)_value1 ,(float) _value2);
		// A fractional duration is truncated, so 999.9 becomes 999 ms.
		o.setDuration((int)_duration);
		o.start();
		
		// The repeat count is set after start. For every call in this class _repeat is false, so no
		// repeat is set here.
		if (_repeat){
			o.setRepeatCount(ObjectAnimator.INFINITE);
		}
	}
	
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Uses the application context, so the toast does not depend on this activity still being
		// shown.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Fills [x, y] with the view's top-left corner in window coordinates; index 0 is returned
		// here.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		// Same lookup as getLocationX, returning the y coordinate at index 1.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both bounds are inclusive. For (1, 4), nextInt(4) gives 0 to 3, and adding 1 gives 1 to
		// 4. If _max is less than _min, nextInt receives a value of zero or less and throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The array can hold entries whose value is false, so only positions still checked are
		// added. The positions are added in ascending key order and converted to double.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels using the current density; 16 dp at density 2.0 gives 32.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Reads the current display metrics, so the value reflects the present orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		// Height counterpart of getDisplayWidthPixels, taken from the same display metrics.
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
