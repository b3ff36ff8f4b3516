/*
 * Runs a four-choice quiz over a JSON array of questions kept in the "m" preferences, starting at
 * the index stored there under "num". onCreate binds the question view and the four answer views,
 * wires each answer to _Answer with its 1-based number, then loads the index and the array and
 * shows that question. A click is checked against the question's "true" field. A wrong pick toasts
 * the right answer's text and closes the screen with "num" unchanged. A right pick advances and
 * saves "num", then shows the next question or, past the last, a closing message.
 */
package com.lantatra.islamic;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity {
	
	private TextView ask;
	private TextView[] ans = new TextView[4];
	
	private SharedPreferences m;
	private JSONArray questions;
	private int num;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		initialize(savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle savedInstanceState) {
		ask = (TextView) findViewById(R.id.ask);
		ans[0] = (TextView) findViewById(R.id.ans1);
		ans[1] = (TextView) findViewById(R.id.ans2);
		ans[2] = (TextView) findViewById(R.id.ans3);
		ans[3] = (TextView) findViewById(R.id.ans4);
		m = getSharedPreferences("m", Activity.MODE_PRIVATE);
		
		for (int _n = 0; _n < ans.length; _n++) {
			// "true" holds the 1-based number of the right answer, so the answer views are numbered
			// from 1 too.
			final String _number = String.valueOf(_n + 1);
			ans[_n].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					_Answer(_number);
				}
			});
		}
	}
	
	private void initializeLogic() {
		// MainActivity's start button copies the question set into "json" and sets "num" to "0".
		num = Integer.parseInt(m.getString("num", "0"));
		try {
			// An empty or malformed "json" value makes the JSONArray constructor throw; it is
			// rethrown unchecked, so onCreate fails rather than carrying on with a null array.
			questions = new JSONArray(m.getString("json", ""));
		} catch (JSONException _e) {
			throw new RuntimeException(_e);
		}
		_ShowQuestion();
	}
	
	public void _ShowQuestion() {
		// optJSONObject gives null for an index outside the array, so num must be in range here;
		// _Answer checks it against questions.length() before calling again.
		final JSONObject _q = questions.optJSONObject(num);
		ask.setText(_q.optString("ask"));
		for (int _n = 0; _n < ans.length; _n++) {
			ans[_n].setText(_q.optString("ans" + (_n + 1)));
		}
	}
	
	public void _Answer(final String _number) {
		final JSONObject _q = questions.optJSONObject(num);
		if (!_q.optString("true").equals(_number)) {
			showMessage("إجابة خاطئة، الإجابة الصحيحة: " + _q.optString("ans" + _q.optString("true")));
			finish();
			return;
		}
		num++;
		// commit writes synchronously, so the saved progress is in place before finish() may close
		// the screen.
		m.edit().putString("num", String.valueOf(num)).commit();
		// With 27 questions, a right answer on index 26 makes num 27, which is not below 27, so
		// the closing message shows instead of another question.
		if (num < questions.length()) {
			_ShowQuestion();
			return;
		}
		showMessage("أحسنت! أجبت عن جميع الأسئلة");
		finish();
	}
	
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
}
