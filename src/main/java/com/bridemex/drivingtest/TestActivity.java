/*
 * Quiz screen that walks through the shared question list in one of four modes: mock, practice,
 * review or flagged. Buttons, the back key and a short auto-advance timer all funnel into
 * onButtonAction, which moves between questions through showQuestion. showQuestion fills the
 * header and hands the current question to QuestionAdapter, whose row 0 is the question and whose
 * later rows are its options. Answer taps in onItemClick change the options' selected flags in
 * place, capped at the question's correctCount. When a mock or practice run reaches its last
 * question, any flagged questions are revisited in FLAGGED_MODE before finishWithResult opens the
 * result screen. Mode, position and the whole question list are saved to and restored from the
 * instance state.
 */
package com.bridemex.drivingtest;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridemex.drivingtest.ui.QuestionView;
import com.bridemex.learnerstestfree.R;

import java.util.ArrayList;

import app.ads.AdsManager;

/**
 * The static current is set to the newest instance in onCreate; the adapter uses it for resource
 * lookups and the image touch handler uses it to build intents.
 */
public class TestActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Views of one answer row, gathered so getView can fill them; a new holder is made for every
     * answer row built.
     */
    public static class RowHolder {
        public TextView titleText;
        public ImageView correctIcon;
        public ImageView imageCenter;
        public ImageView letterIcon;
        public LinearLayout backCell;
    }

    /**
     * count is set by showQuestion to options.size() + 1, so a question with three options gives
     * four rows: the question at row 0 and options 0, 1 and 2 at rows 1, 2 and 3.
     */
    private class QuestionAdapter extends BaseAdapter {
        private Question question;
        private int count;
        private int viewMode;
        private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /**
         * viewMode decides whether rows show the user's selection (test modes) or the right and
         * wrong answers (REVIEW_MODE); the notify call redraws the list.
         */
        public void setQuestion(Question q, int count, int mode) {
            question = q;
            this.count = count;
            viewMode = mode;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public String getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowHolder holder;
            View view = convertView;

            // Row 0 shows the question itself, the other rows its answers
            if (position == 0) {
                // Because getItemViewType gives row 0 its own type, a recycled view passed here
                // can only be a QuestionView.
                if (view == null) {
                    view = new QuestionView(TestActivity.this);
                }
                QuestionView qView = (QuestionView) view;
                qView.bind(question, 5);
            } else {
                // Answer rows are inflated fresh on each call instead of reusing convertView.
                view = inflater.inflate(R.layout.row_quest, null);

                holder = new RowHolder();
                holder.backCell = (LinearLayout) view.findViewById(R.id.backCell);
                holder.titleText = (TextView) view.findViewById(R.id.LST_TITLE_QUESTION);
                holder.correctIcon = (ImageView) view.findViewById(R.id.LST_ICON_CORRECT);
                holder.imageCenter = (ImageView) view.findViewById(R.id.ImageCenter);
                holder.letterIcon = (ImageView) view.findViewById(R.id.letter);

                if (position == 0) {
                    holder.titleText.setText(question.text);
                    holder.titleText.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.backCell.setBackgroundResource(R.drawable.graygradient);
                    holder.correctIcon.setVisibility(View.GONE);
                    holder.imageCenter.setVisibility(View.GONE);
                    holder.letterIcon.setVisibility(View.GONE);
                } else {
                    holder.titleText.setTypeface(Typeface.DEFAULT);
                    // Row n shows option n - 1, matching the index arithmetic in onItemClick.
                    ParcelableOptions option = question.options.get(position - 1);
                    holder.letterIcon.setVisibility(View.VISIBLE);
                    // The first two options get their own letter drawables; the third and any
                    // later option all share rc.
                    if (position - 1 == 0) {
                        holder.letterIcon.setBackgroundResource(R.drawable.ra);
                    } else if (position - 1 == 1) {
                        holder.letterIcon.setBackgroundResource(R.drawable.rb);
                    } else {
                        holder.letterIcon.setBackgroundResource(R.drawable.rc);
                    }

                    // The highlight for a selected option is skipped in review mode, where the
                    // correctness colours below decide the background.
                    if (option.selected && viewMode != REVIEW_MODE) {
                        holder.backCell.setBackgroundResource(R.drawable.bluegradient);
                    } else {
                        holder.backCell.setBackgroundResource(R.drawable.defaultgradient);
                    }

                    String label = option.text;

                    // A label starting with '$' names a drawable instead of text. The part between
                    // '$' and the first '.' is lowercased, e.g. "$Sign.png" gives "sign". The
                    // label must therefore be non-empty and, in the '$' case, contain a dot.
                    if (label.charAt(0) != '$') {
                        holder.titleText.setVisibility(View.VISIBLE);
                        holder.titleText.setText(label);
                        holder.imageCenter.setVisibility(View.GONE);
                    } else {
                        holder.titleText.setVisibility(View.GONE);
                        int indDot = label.indexOf(".");
                        String resource = label.substring(1, indDot).toLowerCase();

                        // The drawable is looked up by name in this app's package through the
                        // static current activity.
                        int resID = current.getResources().getIdentifier(resource, "drawable", current.getPackageName());
                        holder.imageCenter.setImageResource(resID);
                    }

                    // In review mode a correct option is always green with a tick, even if
                    // unselected; a wrong option the user picked is red with a cross; any other
                    // option shows no icon.
                    if (viewMode == REVIEW_MODE) {
                        if (option.correct) {
                            holder.correctIcon.setVisibility(View.VISIBLE);
                            holder.correctIcon.setImageResource(R.drawable.right);
                            holder.backCell.setBackgroundResource(R.drawable.greengradient);
                        } else if (option.selected) {
                            holder.correctIcon.setVisibility(View.VISIBLE);
                            holder.correctIcon.setImageResource(R.drawable.bad);
                            holder.backCell.setBackgroundResource(R.drawable.redgradient);
                        } else {
                            holder.correctIcon.setVisibility(View.GONE);
                        }
                    } else {
                        holder.correctIcon.setVisibility(View.GONE);
                    }
                }

            }

            return (view);
        }

        @Override
        public int getItemViewType(int position) {
            // Two view types keep the question header and the answer rows from being recycled into
            // each other.
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }

    /**
     * Mode values arrive as the "Mode" extra and are handed on to the result screen; REVIEW_MODE
     * is 0.
     */
    static final int MOCK_MODE = 1;
    static final int PRACTICE_MODE = 2;
    static final int REVIEW_MODE = 0;
    static final int FLAGGED_MODE = 3;

    public static TestActivity current;
    ImageView questionImage;
    LinearLayout imageLayout;
    ListView listView;
    QuestionAdapter adapter;
    TextView questionCounter;
    TextView timerView;
    ImageButton infoButton;
    public int mode;
    /**
     * Index into questions for the question on screen, in every mode including FLAGGED_MODE.
     */
    public int questionIndex;
    private int answerCount;
    private int flaggedCount;
    /**
     * Position of the current question among flagged questions only; it drives navigation just in
     * FLAGGED_MODE.
     */
    private int flaggedIndex;
    /**
     * Set from questions.size() in setMode, so it stays unset until setMode runs.
     */
    private int totalQuestions;

    public ArrayList<Question> questions;
    private Question currentQuestion;
    TextView markLabel;
    TextView sectionLabel;
    Button prevButton;
    Button nextButton;
    FrameLayout topBannerContainer;
    FrameLayout bottomBannerContainer;


    /**
     * One-shot timer of 10 ms started by onItemClick for auto-advance. onFinish goes through
     * onTimeUp, which re-checks the selection before moving on. Tapping the image or the score
     * menu cancels it.
     */
    CountDownTimer autoAdvanceTimer = new CountDownTimer(10, 10) {
        @Override
        public void onFinish() {
            onTimeUp();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    };

    /**
     * Ends the test by closing this screen and opening the result screen.
     */
    private void finishWithResult() {
        finish();

        Intent activity = new Intent(this, TestResultActivity.class);
        // The mode the test was started in: a flagged pass is scored as its mock exam or practice.
        activity.putExtra("Mode", getIntent().getExtras().getInt("Mode"));
        startActivityForResult(activity, 0);
    }

    /**
     * index counts only flagged questions. An index past the last one shows nothing, but
     * flaggedIndex is still updated.
     */
    private void goToFlaggedQuestion(int index) {
        flaggedIndex = index;
        int flagCount = 0;
        // Counts flagged questions in list order until the count equals index, e.g. with flags on
        // questions 2, 5 and 9, index 1 shows question 5.
        for (int i = 0; i < questions.size(); ++i) {
            Question q = questions.get(i);
            if (q.flagged) {
                if (flagCount == index) {
                    showQuestion(i);
                    break;
                } else
                    flagCount++;
            }
        }
    }

    /**
     * Reached from the score menu item; the listener passed here ends the test through
     * finishWithResult.
     */
    private void confirmScore() {
        AppUtils.showDialogWithButtons(this,
                getString(R.string.attention),
                getString(R.string.score_confirmation),
                getString(R.string.no),
                getString(R.string.yes),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWithResult();
                    }
                }
        );
    }

    private boolean hasAllAnswers() {
        // correctCount is the number of answers this question needs. Moving on requires exactly
        // that many to be selected.
        if (countSelectedAnswers() == currentQuestion.correctCount)
            return true;

        // Otherwise the user is told the answer is incomplete and the caller does not move on.
        AppUtils.showMessage(this,
                getString(R.string.incomplete),
                getString(R.string.one_answer_to_continue),
                getString(R.string.ok)
        );

        return false;
    }

    /**
     * Recounted over the whole list on each call, so flags toggled during the test are always
     * reflected.
     */
    private int countFlagged() {
        int flagged = 0;
        for (int i = 0; i < questions.size(); ++i) {
            if (questions.get(i).flagged)
                flagged++;
        }

        return flagged;
    }


    /**
     * Counts only currentQuestion's options, so showQuestion must have run first.
     */
    private int countSelectedAnswers() {
        int counter = 0;
        for (int i = 0; i < currentQuestion.options.size(); ++i) {
            if (currentQuestion.options.get(i).selected)
                counter++;
        }

        return counter;
    }

    /**
     * The ids are 0 for back or exit, 1 for previous, 2 for next, 3 for the flag toggle, 4 for the
     * explanation and 6 for statistics. The click sound plays for each one, including the
     * timer-driven next.
     */
    private void onButtonAction(int id) {
        SoundEffects.playSound(R.raw.click, this);

        switch (id) {
            case 0:
                // Review mode leaves at once; the test modes ask first, since leaving drops the
                // run.
                if (mode == REVIEW_MODE) {
                    finish();
                } else {
                    AppUtils.showDialogWithButtons(this,
                            getString(R.string.exit),
                            getString(R.string.exit_confirm),
                            getString(R.string.no),
                            getString(R.string.yes),
                            null,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }
                    );
                }
                break;

            case 1:
                // In flagged mode, previous steps back among flagged questions only;
                // updateNavButtons disables the button at the first position in either case.
                if (mode == FLAGGED_MODE) {
                    goToFlaggedQuestion(flaggedIndex - 1);
                } else {
                    showQuestion(questionIndex - 1);
                }
                break;

            case 2:
                switch (mode) {
                    case REVIEW_MODE:
                        // Review mode moves on freely; updateNavButtons disables next on the last
                        // question.
                        showQuestion(questionIndex + 1);
                        break;

                    case MOCK_MODE:
                    case PRACTICE_MODE:
                        // Shows an interstitial every N questions, with N from remote config, e.g.
                        // N = 5 fires on indexes 5 and 10. It is checked before hasAllAnswers, so
                        // it also fires when the move is then refused.
                        if (questionIndex != 0 && (questionIndex % RemoteConfigHelper.getAdTestInterval()) == 0) {
                            AdsManager.showInterstitial(getString(R.string.admob_interstitial_id));
                        }
                        if (hasAllAnswers()) {
                            // On the last question the run either switches to FLAGGED_MODE, which
                            // jumps to the first flagged question, or ends straight away when
                            // nothing is flagged.
                            if (questionIndex < totalQuestions - 1) {
                                showQuestion(questionIndex + 1);
                            } else {
                                flaggedCount = countFlagged();
                                if (flaggedCount > 0) {
                                    setMode(FLAGGED_MODE);
                                    AppUtils.showMessage(this,
                                            getString(R.string.flagged_title),
                                            getString(R.string.flagged_text),
                                            getString(R.string.ok)
                                    );
                                } else
                                    finishWithResult();
                            }
                        }
                        break;

                    case FLAGGED_MODE:
                        if (hasAllAnswers()) {
                            // flaggedIndex is the number of flagged questions before this one. If
                            // its flag was removed in this pass, the next one now has that index.
                            int next = currentQuestion.flagged ? flaggedIndex + 1 : flaggedIndex;
                            // Once next reaches the current number of flagged questions, the
                            // flagged pass is over and the test ends.
                            if (next < countFlagged()) {
                                goToFlaggedQuestion(next);
                            } else
                                finishWithResult();
                        }
                        break;
                }
                break;

            case 6:
                int perc = 0;
                if (currentQuestion.attempts != 0) {
                    // Float division keeps the ratio, so 3 of 4 gives 75 rather than 0. When
                    // attempts is 0 the rate stays 0%.
                    perc = (int) ((currentQuestion.correctAnswers / (float) currentQuestion.attempts) * 100);
                }

                // Fails are derived as attempts minus correct answers, e.g. 4 attempts with 3
                // correct shows 1 fail and 75%.
                String message = getString(R.string.question_answered) + " " + currentQuestion.attempts + " " + getString(R.string.x_times) + '\n' +
                        getString(R.string.successes) + " " + currentQuestion.correctAnswers + '\n' +
                        getString(R.string.fails) + " " + (currentQuestion.attempts - currentQuestion.correctAnswers) + '\n' +
                        getString(R.string.percent_rate) + " " + perc + "%";

                AppUtils.showMessage(this,
                        getString(R.string.statistics),
                        message,
                        "OK"
                );
                break;

            case 3:
                // Flags only matter later, when the last question is passed and when flagged
                // questions are walked; the buttons are refreshed to match.
                currentQuestion.flagged = !currentQuestion.flagged;
                updateNavButtons();
                break;

            case 4:
                AppUtils.showMessage(this,
                        getString(R.string.explanation),
                        currentQuestion.explanation,
                        "OK"
                );
                break;

            default:
                break;
        }
    }

    /**
     * Previous is disabled at the first position: flaggedIndex 0 in flagged mode, questionIndex 0
     * otherwise. On the last question by questionIndex, next becomes the finish label in mock and
     * practice and is disabled in review. Flagged mode keeps the next label throughout.
     */
    private void updateNavButtons() {
        String nextLabel = getString(R.string.next_button);

        prevButton.setEnabled(true);

        if (mode == FLAGGED_MODE) {
            if (flaggedIndex == 0)
                prevButton.setEnabled(false);
        } else if (questionIndex == 0) {
            prevButton.setEnabled(false);
        }

        nextButton.setEnabled(true);

        if (questionIndex == totalQuestions - 1) {
            if (mode == MOCK_MODE || mode == PRACTICE_MODE)
                nextLabel = getString(R.string.finish_test);
            else if (mode == REVIEW_MODE) {
                nextButton.setEnabled(false);
            }
        }

        nextButton.setText(nextLabel);
    }

    /**
     * Every move between questions goes through here, so the index, the current question, the row
     * count, the labels, the image, the list and the buttons always change together.
     */
    private void showQuestion(int index) {
        questionIndex = index;
        currentQuestion = questions.get(index);
        answerCount = currentQuestion.options.size() + 1;        // 1 pregunta mas las respuestas

        // Counter is one-based, e.g. index 2 of 40 shows "Question 3 of 40".
        questionCounter.setText("Question " + (questionIndex + 1) + " of " + totalQuestions);

        // Categories are reloaded from TestRepository on every question, only to find the section
        // title.
        ArrayList<CategoryStat> categories = TestRepository.loadCategories(AppUtils.category, this);
        String lblText = "";
        for (int i = 0; i < categories.size(); i++) {
            CategoryStat category = categories.get(i);
            // Uses the title of the category whose id equals the question's category. With no
            // match the label is just " - " plus the note.
            if (category.id == currentQuestion.category)
                lblText = category.title;
        }
        lblText = lblText + " - " + currentQuestion.note;
        sectionLabel.setText(lblText);

        String strQuestion = currentQuestion.image;
        // The image area is hidden when the question has no image or the asset bitmap cannot be
        // loaded.
        if (strQuestion != null) {
            Log.d("Imagen", strQuestion + "*************");
            Bitmap myBitmap = AppUtils.loadAssetBitmap(strQuestion);
            if (myBitmap != null) {
                questionImage.setImageBitmap(myBitmap);
                imageLayout.setVisibility(View.VISIBLE);
            } else
                imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.GONE);
        }

        adapter.setQuestion(currentQuestion, answerCount, mode);
        // Scrolls back to the question header for each new question.
        listView.setSelection(0);
        updateNavButtons();
    }

    /**
     * The selection is checked again because it may have changed between the timer starting and
     * firing.
     */
    void onTimeUp() {
        if (countSelectedAnswers() == currentQuestion.correctCount)
            onButtonAction(2);      // Next question
    }

    /**
     * Must run before setMode and showQuestion, which use these views. markLabel and
     * questionCounter both refer to lblMark, so the counter text lands in that view.
     */
    public void initViews() {
        timerView = (TextView) findViewById(R.id.TestTime);
        sectionLabel = (TextView) findViewById(R.id.lblSection);
        markLabel = (TextView) findViewById(R.id.lblMark);
        questionCounter = (TextView) findViewById(R.id.lblMark);
        questionImage = (ImageView) findViewById(R.id.imageQuestion);
        imageLayout = (LinearLayout) findViewById(R.id.layoutImage);
        topBannerContainer = (FrameLayout) findViewById(R.id.topBannerContainer);
        bottomBannerContainer = (FrameLayout) findViewById(R.id.bottomBannerContainer);

        infoButton = (ImageButton) findViewById(R.id.bt_info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonAction(6);
            }
        });

        findViewById(R.id.bt_flag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonAction(3);
            }
        });

        findViewById(R.id.bt_explanation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonAction(4);
            }
        });

        prevButton = (Button) findViewById(R.id.PrevQuestion);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonAction(1);
            }
        });

        nextButton = (Button) findViewById(R.id.NextQuestion);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonAction(2);
            }
        });

        questionImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN on a question that has an image opens the zoom screen, and
                // every touch event is consumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (currentQuestion.image != null) {
                        autoAdvanceTimer.cancel();

                        // Play a button-click sound
                        SoundEffects.playSound(R.raw.click, current);

                        Intent intent = new Intent(current, ImageZoomActivity.class);
                        intent.putExtra("Image_Zoom", currentQuestion.image);

                        // From API 21 the zoom opens with a shared-element transition on the
                        // image, under the name "image".
                        if (Build.VERSION.SDK_INT >= 21) {
                            ActivityOptions options =
                                    ActivityOptions.makeSceneTransitionAnimation(TestActivity.this, questionImage, "image");
                            startActivity(intent, options.toBundle());
                        } else {
                            startActivity(intent);
                        }
                    }
                }

                return true;
            }
        });

        listView = (ListView) findViewById(R.id.listQuestions);
        listView.setOnItemClickListener(this);

        adapter = new QuestionAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * The instructions show when the exam starts, not again when the screen is recreated.
     */
    private boolean shouldShowInstructions() {
        return isFirstLaunch();
    }

    /**
     * Needs questions assigned and initViews done, since it reads questions.size() and the views;
     * FLAGGED_MODE immediately shows the first flagged question.
     */
    void setMode(int m) {
        mode = m;

        totalQuestions = questions.size();

        switch (mode) {
            case REVIEW_MODE:
                setTitle(getString(R.string.test_review_title));
                listView.setSelector(android.R.color.transparent);
                timerView.setVisibility(View.INVISIBLE);
                break;

            case MOCK_MODE:
                setTitle(getString(R.string.test_mock_title));
                timerView.setVisibility(View.INVISIBLE);
                if (shouldShowInstructions())
                    AppUtils.showMessage(this,
                            getString(R.string.header_instructions),
                            getString(R.string.instructions),
                            getString(R.string.ok)
                    );
                break;

            case PRACTICE_MODE:
                setTitle(getString(R.string.test_practice_title));
                timerView.setVisibility(View.INVISIBLE);
                break;

            case FLAGGED_MODE:
                setTitle(getString(R.string.test_flaged_title));
                goToFlaggedQuestion(0);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);

        current = this;

        // A restored screen takes everything from the bundle and writes the list back to
        // AppUtils.questions so the shared list matches. A fresh start reads mode and start index
        // from the intent and expects AppUtils.questions to be filled already.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("Mode");
            questionIndex = savedInstanceState.getInt("Question");
            questions = savedInstanceState.getParcelableArrayList("List_Questions");
            AppUtils.questions = questions;
        } else {
            mode = getIntent().getExtras().getInt("Mode");
            questionIndex = getIntent().getExtras().getInt("Question");
            questions = AppUtils.questions;
        }

        initViews();
        setMode(mode);
        // setMode starts a flagged pass at its first question; a restored pass goes on where it was.
        if (savedInstanceState != null) {
            flaggedIndex = savedInstanceState.getInt("Flagged_Index");
            questionIndex = savedInstanceState.getInt("Question");
        }
        // Shows the start or restored question after setMode has set totalQuestions.
        showQuestion(questionIndex);

        // Loads an interstitial under the same unit id that onButtonAction shows periodically.
        AdsManager.loadInterstitial(getString(R.string.admob_interstitial_id));

        onLoadComplete();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu, with its score item that ends the run early, exists only in practice
        // mode.
        if (mode == PRACTICE_MODE) {
            getMenuInflater().inflate(R.menu.menu_test, menu);
            return (true);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // Row 0 is the question header, answers start at row 1
        if (index > 0 && mode != REVIEW_MODE) {
            index--;
            ParcelableOptions option;
            if (index >= 0) {
                option = currentQuestion.options.get(index);

                // Tapping a selected answer clears it; no auto-advance follows a deselection.
                if (option.selected) {
                    option.selected = false;
                } else {
                    option.selected = true;
                    // Going over the allowed count drops the first other selected answer. With
                    // correctCount 1 this acts like a radio button; with 2, picking C while A and B
                    // are selected drops A.
                    if (countSelectedAnswers() > currentQuestion.correctCount) {
                        // The first other selected option in list order is the one cleared.
                        for (int i = 0; i < currentQuestion.options.size(); ++i) {
                            ParcelableOptions otro = currentQuestion.options.get(i);
                            if (i != index) {
                                if (otro.selected) {
                                    otro.selected = false;
                                    break;
                                }
                            }
                        }
                    }

                    // Auto-advance happens only when exactly correctCount answers are selected,
                    // the setting is on, this is not the last question and the mode is not
                    // flagged; restarting the timer makes repeated taps wait the full 10 ms again.
                    if (countSelectedAnswers() == currentQuestion.correctCount) {
                        if (AppConfig.getInstance(current).isAutoAdvance()) {
                            if (questionIndex < totalQuestions - 1) {
                                if (mode != FLAGGED_MODE) {
                                    autoAdvanceTimer.cancel();
                                    autoAdvanceTimer.start();
                                }
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the exit action, with its confirmation outside review, and is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onButtonAction(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mnu_opc_score) {
            autoAdvanceTimer.cancel();

            // Play a button-click sound
            SoundEffects.playSound(R.raw.click, this);

            confirmScore();
        }

        // Every menu item is reported as handled, not just the score item.
        return (true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        //  Salvar resultado para mas tarde :-)
        savedState.putInt("Mode", mode);
        savedState.putInt("Question", questionIndex);
        savedState.putInt("Flagged_Index", flaggedIndex);
        savedState.putParcelableArrayList("List_Questions", questions);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Empty hook called at the end of onCreate, after the first question is shown.
     */
    public void onLoadComplete() {
    }
}
