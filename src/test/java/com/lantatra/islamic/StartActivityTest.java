/*
 * Robolectric tests of StartActivity, reached the way the app reaches it. MainActivity's start
 * button fills "json" and queues the quiz intent, "num" is overwritten to choose the first
 * question, and StartActivity is built from that intent. They check that a right answer shows the
 * next question and saves "num", and that a wrong answer toasts the right one, keeps "num" and
 * closes. They also check that a right answer on the last question writes "27" and closes after a
 * single toast.
 */
package com.lantatra.islamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	private SharedPreferences m;
	private StartActivity quiz;

	/** Presses the home screen's start button, moves "num" to the given question, and opens the quiz. */
	private void openQuiz(String num) {
		// A throwaway player list, as these tests do not inspect the intro.
		MainActivity main = MainActivityTest.launch(new ArrayList<>()).get();
		main.findViewById(R.id.linear13).performClick();
		m = main.getSharedPreferences("m", Activity.MODE_PRIVATE);
		// Written after the click, because the start button resets "num" to "0".
		m.edit().putString("num", num).commit();
		// Building from the intent MainActivity started means the quiz's onCreate reads the "num"
		// just written.
		quiz = Robolectric.buildActivity(StartActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private String text(int id) {
		return ((TextView) quiz.findViewById(id)).getText().toString();
	}

	@Test
	public void startButtonOpensQuizAndRightAnswerShowsNextQuestion() {
		openQuiz("0");
		assertEquals("كم عدد مذاهب المسلمين؟", text(R.id.ask));
		assertEquals("خمس مذاهب", text(R.id.ans1));
		assertEquals("ثلاثة مذاهب", text(R.id.ans2));
		assertEquals("اربعة مذاهب", text(R.id.ans3));
		assertEquals("12 مذهب", text(R.id.ans4));

		// The third answer is the right one for the first question; the wrong-answer test expects
		// the same text in its toast.
		quiz.findViewById(R.id.ans3).performClick();
		assertEquals("من النبي الذي طلب منه قومه أن ينزل لهم مائدة من السماء ؟", text(R.id.ask));
		assertEquals("عيسى ع", text(R.id.ans1));
		assertEquals("1", m.getString("num", null));
		assertFalse(quiz.isFinishing());
	}

	@Test
	public void wrongAnswerShowsRightAnswerAndCloses() {
		openQuiz("0");
		quiz.findViewById(R.id.ans1).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("اربعة مذاهب"));
		assertEquals("0", m.getString("num", null));
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void rightAnswerOnLastQuestionCloses() {
		// Index 26 is the last of the 27 questions. A right answer moves "num" to 27, equal to the
		// length, so the quiz ends, and the single toast is the closing message.
		openQuiz("26");
		assertEquals("ما هي السورة التي تحدثت عن تقسيم الغنائم؟", text(R.id.ask));
		quiz.findViewById(R.id.ans2).performClick();
		assertEquals("27", m.getString("num", null));
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(quiz.isFinishing());
	}
}
