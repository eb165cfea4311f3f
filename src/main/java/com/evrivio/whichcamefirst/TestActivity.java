/*
 * Runs a timed quiz asking which of two items came first. onCreate builds the question list
 * through TestFactory from the selection in the intent, then initAndStartTest resets score and
 * credits and nextQuestion picks two entries and starts a ten-second countdown. A tap or the end
 * of the countdown starts a feedback animation whose listener scores the answer when it starts
 * and, when it ends, either asks the next question or, once credits reach zero, shows the end
 * view. The testOngoing and animationOngoing flags block taps after the game ends and while
 * feedback plays.
 */
package com.evrivio.whichcamefirst;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.plus.PlusShare;
import com.evrivio.whichcamefirst.utils.TestFactory;

import java.util.List;
import java.util.Random;

public class TestActivity extends WhichCameFirstActivity implements View.OnClickListener {
	
	/**
	 * YEAR entries carry one year as their answer; YEAR_YEAR entries carry a range with a dash and
	 * are compared by its start.
	 */
	private enum TEST_TYPE {
		YEAR, 
		YEAR_YEAR
	}
	
	private TextView timeView;
	private TextView scoreView;
	private TextView creditsView;
	private Button option1;
	private Button option2;
	private TextView centralTextView;
	private Button shareButton;
	private Button highscoresButton;
	/**
	 * One countdown reused for every question: nextQuestion restarts it and a tap cancels it.
	 */
	CountDownTimer chrono;
	private int credits = 5;
	private int score = 5;
	/**
	 * The button showing the earlier item; set in nextQuestion and compared by identity with the
	 * tapped view.
	 */
	private Button correctOption;
	/**
	 * False after credits run out, so taps are ignored until a restart.
	 */
	private Boolean testOngoing = false;
	/**
	 * True from the start to the end of the feedback animation, so a second tap cannot score the
	 * same question twice.
	 */
	private Boolean animationOngoing = false;
	public final Random randomGenerator = new Random();
	/**
	 * Each entry is {date, label}: index 0 is the year or range, index 1 the text shown on a
	 * button.
	 */
	List<String[]> questions;
	//Name of the current test, used as key when saving the highscore
	//Also used as a title during sharing
	private String currentTestName;
	private TEST_TYPE testType;
	/**
	 * question1 and question2 keep each button's rendered text so the dates can be appended to it
	 * when the answer is revealed.
	 */
	private String question1;
	private String question2;
	private String answer1;
	private String answer2;
	//whether the user has beaten the highscore
	private boolean newHighscore;
	Animation animOK;
	Animation animKO;
	/**
	 * Part 1 wraps a button's label; part 2 is the highlighted date appended below it once the
	 * question is answered.
	 */
	private static final String answerTemplatePart1 ="<font color='white'>${part1}<br/>";
	private static final String answerTemplatePart2 ="<font color='yellow'><b>${part1}</b></font>";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		
		option1 = findViewById(R.id.test_option1_button);
		option1.setOnClickListener(this);
		option2 = findViewById(R.id.test_option2_button);
		option2.setOnClickListener(this);
		centralTextView = findViewById(R.id.test_answer_nature);
		timeView = findViewById(R.id.test_time);
		scoreView = findViewById(R.id.test_score);
		creditsView = findViewById(R.id.test_credits);
		shareButton = findViewById(R.id.test_share);
		highscoresButton = findViewById(R.id.test_highscores);
		chrono = createChronometer();
		animOK = AnimationUtils.loadAnimation(this, R.anim.test_correct_answer);
		// The constructor flag, not the animation resource, decides whether the listener scores a
		// hit or a miss.
		animOK.setAnimationListener(new AnimationAdapter(true));

		animKO = AnimationUtils.loadAnimation(this, R.anim.test_correct_answer);
		animKO.setAnimationListener(new AnimationAdapter(false));


		
		findViewById(R.id.test_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareGooglePlus();
			}
		});
		highscoresButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TestActivity.this, HighscoreActivity.class));

			}
		});
		
		Bundle b = getIntent().getExtras();
		if (b!=null) {
			currentTestName = b.getString(CURRENT_TEST_NAME);
		}
		// Falls back to DEFAULT_TEST_NAME so the highscore is still saved and shared under a name.
		if (currentTestName==null) currentTestName=DEFAULT_TEST_NAME;
		
		String[] passedTest= b!=null?b.getStringArray(CURRENT_TEST_SELECTION):new String[] {DEFAULT_TEST_SELECTION};
		
		questions = TestFactory.createTest(getResources(), passedTest);
		// The type is decided once from the first entry: a dash in its answer, e.g. "1914-1918",
		// selects YEAR_YEAR, and every other entry is parsed the same way.
		testType = questions.get(0)[0].contains("-")?TEST_TYPE.YEAR_YEAR:TEST_TYPE.YEAR;
		
		initAndStartTest();
		
		findViewById(R.id.test_restart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initAndStartTest();
			}
		});
		
		loadAdView(R.id.test_ad_view);
	    loadInterstitialAd();

	}
	
	/**
	 * Used for the first game and by the restart button; questions must already be filled, since
	 * nextQuestion draws from it.
	 */
	private void initAndStartTest() {
		testOngoing = true;
		credits = 5;
		score = 0;
		creditsView.setText("5");
		scoreView.setText("0");
		
		displayTestPage(true);
		nextQuestion();
	}
	
	private CountDownTimer createChronometer() {
		
		// Ten seconds, ticking each second; onTick shows whole seconds left, e.g. 7400 ms shows 7.
		return new CountDownTimer(10000,1000) {

	         public void onTick(long millisUntilFinished) {
	             timeView.setText(String.valueOf((int)(millisUntilFinished/1000)));
	         }

	         public void onFinish() {
	        	 synchronized (testOngoing) {
		             timeView.setText(String.valueOf(0));
					 // Running out of time counts as a wrong answer and costs a credit like a
					 // wrong tap.
					 answerQuestion(false);
				 }
	         }
	      };
	 }
	 
	 private void answerQuestion(boolean isCorrectAnswer) {
		if (isCorrectAnswer) {
			correctOption.startAnimation(animOK);
		} else {
			correctOption.startAnimation(animKO);
		}
	}
	 
	 /**
	  * Starts the countdown, then draws two different entries at random and records which button
	  * holds the earlier date.
	  */
	 private void nextQuestion() {
		 chrono.start();
		 
		 int q1 = randomGenerator.nextInt(questions.size());
		 String[] question = questions.get(q1);
		 answer1 = question[0];
		 question1=answerTemplatePart1.replace("${part1}", question[1]);
		 option1.setText(Html.fromHtml(question1),
							 TextView.BufferType.SPANNABLE);
		 
		 int dashPosition1 = answer1.indexOf("-");
		 int q2;
		 if (TEST_TYPE.YEAR.equals(testType)) {
			 // Redraws until the second entry differs in index and in answer, so the two dates
			 // never tie; the list needs at least two distinct answers for this loop to end.
			 do {
				 q2 = randomGenerator.nextInt(questions.size());
			 } while (q2==q1 || questions.get(q2)[0].equals(question[0]));	//to avoid q1=q2, and not have a same answer that appears twice
			 
			 question = questions.get(q2);
			 answer2 = question[0];
			 // The smaller year is earlier, e.g. 1889 against 1903 makes option1 correct.
			 correctOption=Integer.parseInt(answer1)<Integer.parseInt(answer2)?option1:option2;
		 } else if (TEST_TYPE.YEAR_YEAR.equals(testType)) {
			 int dashPosition2;
			 // Only the part before the dash is compared, so "1914-1918" against "1914-1920" is
			 // redrawn because the starts tie.
			 do {
				 q2 = randomGenerator.nextInt(questions.size());
				 dashPosition2 = questions.get(q2)[0].indexOf("-");
			 } while (q2==q1 || questions.get(q2)[0].substring(0, dashPosition2).equals(question[0].substring(0, dashPosition1)));	//we want answer that differs on the first part (beginning of the interval)
			
			 question = questions.get(q2);
			 answer2 = question[0];
			 // Decided by range start, e.g. "1939-1945" against "1914-1918" compares 1939 with
			 // 1914 and makes option2 correct.
			 correctOption=Integer.parseInt(answer1.substring(0, dashPosition1))<Integer.parseInt(answer2.substring(0, dashPosition2))?option1:option2;
		 }
		 question2=answerTemplatePart1.replace("${part1}", question[1]);
		 option2.setText(Html.fromHtml(question2),
							 TextView.BufferType.SPANNABLE);

	 }
	
	/**
	 * Button taps land here; the countdown is cancelled first so onFinish cannot also answer this
	 * question.
	 */
	@Override
	public void onClick(View v) {
		synchronized (testOngoing) {
			if (testOngoing && !animationOngoing) {
		 		chrono.cancel();
		 		// Correct only when the tapped view is the same button object nextQuestion stored.
		 		answerQuestion(correctOption==v);
			}
 		}
	}
	
	/**
	 * true shows the question view; false hides it and shows the end view, titled by newHighscore,
	 * which saveHighscore set when credits ran out.
	 */
	private void displayTestPage(boolean isTestOngoing) {
		if (isTestOngoing) {
			option1.setVisibility(View.VISIBLE);
			option2.setVisibility(View.VISIBLE);
			centralTextView.setVisibility(View.VISIBLE);
			findViewById(R.id.test_time_img).setVisibility(View.VISIBLE);
			timeView.setVisibility(View.VISIBLE);
			findViewById(R.id.test_score_img).setVisibility(View.VISIBLE);
			scoreView.setVisibility(View.VISIBLE);
			findViewById(R.id.test_credits_img).setVisibility(View.VISIBLE);
			creditsView.setVisibility(View.VISIBLE);
			
			findViewById(R.id.test_ended).setVisibility(View.GONE);
			findViewById(R.id.test_score_ended).setVisibility(View.GONE);
			findViewById(R.id.test_share).setVisibility(View.GONE);
			findViewById(R.id.test_highscores).setVisibility(View.GONE);

		} else {
			option1.setVisibility(View.GONE);
			option2.setVisibility(View.GONE);
			centralTextView.setVisibility(View.GONE);
			findViewById(R.id.test_time_img).setVisibility(View.GONE);
			timeView.setVisibility(View.GONE);
			findViewById(R.id.test_score_img).setVisibility(View.GONE);
			scoreView.setVisibility(View.GONE);
			findViewById(R.id.test_credits_img).setVisibility(View.GONE);
			creditsView.setVisibility(View.GONE);
			
			findViewById(R.id.test_ended).setVisibility(View.VISIBLE);
			findViewById(R.id.test_score_ended).setVisibility(View.VISIBLE);
			
			if (newHighscore) {
				((TextView)findViewById(R.id.test_ended)).setText(getResources().getString(R.string.new_highscore));
			} else {
				((TextView)findViewById(R.id.test_ended)).setText(getResources().getString(R.string.game_over));
			}

			((TextView)findViewById(R.id.test_score_ended)).setText(new StringBuilder(getResources().getString(R.string.score)).append(" ").append(score).toString());

			
			shareButton.setVisibility(View.VISIBLE);
			highscoresButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onDestroy() {
		// The countdown would otherwise go on answering for a closed screen
		chrono.cancel();
		super.onDestroy();
	}
	
	/**
	 * Shares the final score and test name as plain text through the Google+ share builder.
	 */
	private void shareGooglePlus() {
		 Intent shareIntent = new PlusShare.Builder(this)
			        .setType("text/plain")
			        .setText("I just scored "+score+" points in "+currentTestName+". Can you do better ?")
			        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.evrivio.whichcamefirst"))
			        .getIntent(); 
		 
		 startActivityForResult(shareIntent, 0);
	}
	

	/**
	 * Feedback listener: onAnimationStart reveals both dates and applies the score or credit
	 * change, onAnimationEnd restores the buttons and moves on.
	 */
	private class AnimationAdapter implements Animation.AnimationListener {

		private boolean isCorrectAnswer;
		AnimationAdapter(boolean correctAnswer) {
			isCorrectAnswer = correctAnswer;
		}

		public void onAnimationStart(Animation animation) {
			animationOngoing = true;
			
			// Both dates are shown under their labels so the player sees why the answer was right
			// or wrong.
			option1.setText(Html.fromHtml(new StringBuilder(question1).append(answerTemplatePart2.replace("${part1}", answer1)).toString()),
								 TextView.BufferType.SPANNABLE);
			option2.setText(Html.fromHtml(new StringBuilder(question2).append(answerTemplatePart2.replace("${part1}", answer2)).toString()),
								 TextView.BufferType.SPANNABLE);


			if (isCorrectAnswer) {
				score++;
				correctOption.setBackgroundResource(R.drawable.answer_button_ok);
				scoreView.setText(String.valueOf(score));
				centralTextView.setTextColor(getResources().getColor(R.color.green));
				centralTextView.setText(getResources().getString(R.string.correct));

			} else {
				// A miss or timeout costs one credit and marks the other button, the one with the
				// later date, in red.
				credits--;
				creditsView.setText(String.valueOf(credits));
				(correctOption==option1?option2:option1).setBackgroundResource(R.drawable.answer_button_ko);
				// The game ends here, at animation start, so testOngoing already blocks taps
				// during the last animation and newHighscore is set before the end view reads it.
				if (credits<=0) {
					testOngoing=false;
					centralTextView.setTextColor(getResources().getColor(R.color.novascotia_salmon));
					centralTextView.setText(getResources().getString(R.string.game_over));
					newHighscore = saveHighscore(currentTestName, score);
				} else {
					centralTextView.setTextColor(getResources().getColor(R.color.orange));
					centralTextView.setText(getResources().getString(R.string.wrong));
				}
			}

		}


		public void onAnimationEnd(Animation animation) {
			animationOngoing = false;

			option1.setBackgroundResource(R.drawable.answer_button);
			option2.setBackgroundResource(R.drawable.answer_button);

			// Hits and misses with credits left continue; the other branch runs only when credits
			// are spent, showing the end view and then an interstitial ad.
			if (isCorrectAnswer || credits > 0) {
				centralTextView.setTextColor(Color.WHITE);
				centralTextView.setText(getResources().getString(R.string.or));
				nextQuestion();
			} else if (credits <= 0) {
				displayTestPage(false);
				displayInterstitialAd();
			}

		}

		public void onAnimationRepeat(Animation animation) {

		}
	}

}
