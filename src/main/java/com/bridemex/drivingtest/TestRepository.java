/*
 * Static data layer for the driving tests. It builds ExamSheet requests against one shared
 * AppDatabase to load categories, pick and read questions, grade answers and record exam results.
 * getDatabase lazily sets the file name and directory, resets the file when the stored database
 * version differs, and opens it; all the other methods reach the database through it. Loaded
 * questions go into caller lists or the shared AppUtils.questions. Grading writes per-question
 * attempt counts back into Questions and exam outcomes into StatsTestRandom. Permission filters
 * match a '#'-delimited token, so "B" matches a Permisos value such as "#A#B#".
 */
package com.bridemex.drivingtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class TestRepository {


    public static final int[] sampleSizes = {10, 20, 30};

    /**
     * Seeded from the clock, so the order of options differs between runs; shuffled uses it.
     */
    private static Random random = new Random(System.currentTimeMillis());

    /**
     * When practice is true, questions are appended to AppUtils.questions without clearing it;
     * startRandomExam relies on this to build one exam from two calls.
     */
    public static void loadTestQuestions(ArrayList<CategoryStat> categories, String permissions, int total, boolean practice, Context context) {
        //Reparte 'total' preguntas entre las categorias marcadas, recorriéndolas en ciclo
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).questionsToLoad = 0; //Reinicia el contador de cada categoria
        }

        int index, i;
        index = i = 0;
        // Each full round takes one more question while any ticked category has one left, so
        // 'total' rounds suffice; fewer questions than asked, or no category, end the loop there.
        while (i < total && index < total * categories.size()) {
            // Visits categories round-robin. With total 5, a selected A holding 2 questions, an
            // unselected B and a selected C holding 10, A gets 2 and C gets 3.
            CategoryStat category = categories.get(index % categories.size());
            if (category.selected && category.questionsToLoad < category.total) {
                category.questionsToLoad++;
                i++;
            }
            index++;
        }

        if (!practice) {//Limpia preguntas cargadas
            if (AppUtils.questions != null) {
                AppUtils.questions.clear();
            } else {
                AppUtils.questions = new ArrayList<>();
            }
        }

        for (i = 0; i < categories.size(); i++) {
            CategoryStat category = categories.get(i);
            if (category.questionsToLoad > 0) {
                // Each category's questions come from a query with its own LIMIT, ordered by the
                // configured setting, and are added to the shared list in category order.
                loadQuestions(context, permissions, category, null, category.questionsToLoad, AppConfig.getInstance(context).getOrderBy(), AppUtils.questions, 0);
            }
        }

    }

    /**
     * Moves each element to a random position of the result, so the list passed in is empty on
     * return.
     */
    public static ArrayList<ParcelableOptions> shuffled(ArrayList<ParcelableOptions> options) {
        //Baraja opciones  (aleatorio)
        ArrayList<ParcelableOptions> shuffled = new ArrayList<>(options.size());

        int index;
        while (options.size() > 0) {
            index = Math.abs(random.nextInt()) % options.size();
            shuffled.add(options.get(index));
            options.remove(index);
        }

        return shuffled;
    }


    public static void updateAllScores(String permissions, ArrayList<CategoryStat> categoryStats, Context context) {
        //Actualiza nota media del examen para cada categoria
        for (int i = 0; i < categoryStats.size(); i++) {
            CategoryStat category = categoryStats.get(i);
            updateCategoryScore(permissions, category, context);
        }
    }

    /**
     * category.total must already be set, as updateCategoryCount does, because it divides the sum
     * of scores. With 7.5 over 10 questions, progress is 75 and the text is "75%".
     */
    public static void updateCategoryScore(String permissions, CategoryStat category, Context context) {
        AppDatabase db = TestRepository.getDatabase(context);
        double score = 0; //nota media

        ExamSheet sheet = new ExamSheet();
        sheet.operation = 100;
        sheet.table = "Questions";
        sheet.columnCount = 1;
        sheet.columns[0] = new ColumnValue();
        sheet.columns[0].column = "sum(Score)";

        sheet.where = "Permisos LIKE '%#" + permissions + "#%' AND Categoria == " + category.id;

        if (db.execute(sheet)) {
            score = db.getDouble(0);

            score = score / category.total;
            category.progress = (float) score * 100;
            category.progressText = Math.round(category.progress) + "%";	//Almacena el progreso en progressText
        }
        db.closeCursor(sheet);
    }

    /**
     * Counts the category's questions for the given permission and stores that count as both total
     * and subtitle.
     */
    public static void updateCategoryCount(String permissions, CategoryStat category, Context context) {
        AppDatabase db = TestRepository.getDatabase(context);
        ExamSheet sheet = new ExamSheet();
        sheet.operation = 100;
        sheet.table = "Questions";
        sheet.columnCount = 1;
        sheet.columns[0] = new ColumnValue();
        sheet.columns[0].column = "count(*)";
        sheet.where = "Permisos LIKE '%#" + permissions + "#%' AND Categoria == " + category.id;
        if (db.execute(sheet)) {
            category.total = db.getInt(0);
            category.subtitle = String.valueOf(category.total);
        }
        db.closeCursor(sheet);
    }

    /**
     * Size 0 means no LIMIT and order 0 sorts by Score and then N_Intentos. Uses the permission
     * held in AppUtils.category.
     */
    public static void loadCategoryQuestions(Context context, CategoryStat categoryStat, int filter, ArrayList<Question> questions) {
        //Load all questions of Category
        loadQuestions(context, AppUtils.category, categoryStat, null, 0, 0, questions, filter);
    }

    public static ArrayList<CategoryStat> loadCategories(String permissions, Context context) {
        return loadCategoriesFiltered(permissions, context, false);
    }

    /**
     * all set to true keeps every category. Otherwise, unless the pro state is 1, only categories
     * with an ID of 6 or less are loaded.
     */
    public static ArrayList<CategoryStat> loadCategoriesFiltered(String permissions, Context context, boolean all) {

        AppDatabase db = TestRepository.getDatabase(context);
        ArrayList<CategoryStat> categories = new ArrayList<CategoryStat>();

        ExamSheet sheet = new ExamSheet();
        sheet.operation = 100;
        sheet.orderBy = "ID_Categoria";
        sheet.table = "Categorias";
        sheet.columnCount = 1;
        sheet.columns[0] = new ColumnValue();
        sheet.columns[0].column = "*";
        sheet.where = String.format("Permisos LIKE '%%#%s#%%'", permissions);

        if (!all && AppUtils.getProState() != 1) {
            //Free
            sheet.where = sheet.where + " AND ID_Categoria <= 6";
        }

        if (db.execute(sheet)) {
            do {
                CategoryStat category = new CategoryStat();
                // Columns are read by position: 0 is the ID, 2 the title and 3 the image name.
                category.id = db.getInt(0);
                category.title = db.getString(2);
                category.imageName = db.getString(3);
                categories.add(category);
            } while (db.moveToNext());
        } else {
            // Returns null, not an empty list, when the query yields no cursor.
            return null;
        }
        db.closeCursor(sheet);

        // Totals are filled only after the category cursor is closed, since each count runs a new
        // query and replaces the shared cursor.
        for (int i = 0; i < categories.size(); i++) {
            CategoryStat category = categories.get(i);
            updateCategoryCount(permissions, category, context);
        }

        return categories;
    }

    /**
     * searchText, category, filter, order and size each narrow or sort the selection. Rows are
     * appended to questions, which is not cleared.
     */
    public static void loadQuestions(Context context, String permissions, CategoryStat category, String searchText, int size, int order, ArrayList<Question> questions, int filter) {

        AppDatabase db = TestRepository.getDatabase(context);
        ExamSheet sheet = new ExamSheet();
        sheet.operation = 100;
        sheet.table = "Questions";
        sheet.columnCount = 1;
        sheet.columns[0] = new ColumnValue();
        sheet.columns[0].column = "*";

        StringBuilder builder = new StringBuilder();
        builder.append(String.format("Permisos LIKE '%%#%s#%%'", permissions));
        if (category != null) {
            builder.append(String.format(Locale.ENGLISH, " AND Categoria = %d", category.id));
        } else if (AppUtils.getProState() != 1) //solo las primeras categorias  (Free)
        {
            builder.append(String.format(Locale.ENGLISH, " AND Categoria <= %d", 6));
        }

        if (searchText != null) {
            //Escapa las comillas del texto buscado
            String escapedText = searchText.replace("'", "''");
            builder.append(String.format(" AND (Enunciado LIKE '%%%s%%' OR Explicacion LIKE '%%%s%%')", escapedText, escapedText));
        }

        if (filter == 1) { //Only mistaken
            // Filter 1 keeps questions tried at least once but not always answered right; filter 2
            // keeps questions never tried.
            builder.append(" AND N_Intentos > 0 AND Score < 1");
        } else if (filter == 2) { //Exclude done
            builder.append(" AND N_Intentos = 0");
        }
        sheet.where = builder.toString();

        if (order == 1)//RANDOM
            sheet.orderBy = "RANDOM()";
        else {//Ordenado por score e intentos
            sheet.orderBy = "Score, N_Intentos";
        }

        if (size != 0) {	//Cuantas preguntas
            // The LIMIT rides on the ORDER BY text because the query call used here takes no
            // separate limit, so order 1 with size 15 gives "RANDOM() LIMIT 15".
            sheet.orderBy = sheet.orderBy + " LIMIT " + size;
        }

        if (db.execute(sheet)) {
            readQuestions(db, questions);
            db.closeCursor(sheet);
        }
    }

    /**
     * Needs a cursor over whole Questions rows from a select of "*", since fields are read by
     * column position.
     */
    public static void readQuestions(AppDatabase db, ArrayList<Question> questions) {
        // A partir del cursor genera las preguntas y sus opciones
        ParcelableOptions option;
        String correctOptions;
        int i;

        if (db.getCount() == 0)
            return;

        do {

            Question question = new Question();
            question.id = db.getInt(0);

            if (db.getString(3) != null)
                question.image = db.getString(3);
            else
                question.image = null;

            question.text = db.getString(4);
            question.explanation = db.getString(12);
            question.attempts = db.getInt(13);
            question.correctAnswers = db.getInt(14);
            question.score = (float) db.getDouble(15);

            question.note = db.getString(16);
            question.category = db.getInt(2);
            question.flagged = false;

            // One character per option slot, where '1' marks a correct option, so "101" means the
            // first and third options are right.
            correctOptions = db.getString(11);

            question.options = new ArrayList<>();
            question.correctCount = 0;
            for (i = 0; i < 3; i++) {
                // Null option columns are skipped, so a question may have fewer than three
                // options. Trimmed texts get a final period if they lack one.
                if (db.getString(5 + i) != null) {
                    option = new ParcelableOptions();

                    option.text = db.getString(5 + i);    //Texto de la opción
                    option.text = option.text.trim();
                    if (!option.text.endsWith(".")) {
                        option.text += ".";
                    }
                    if (correctOptions.charAt(i) == '1') {//Opción correcta
                        option.correct = true;
                        question.correctCount += 1;
                    } else {
                        option.correct = false;
                    }
                    option.selected = false;
                    question.options.add(option);
                }
            }

            // Baraja opciones (aleatorio)
            question.options = shuffled(question.options);
            questions.add(question);
        } while (db.moveToNext());
    }

    /**
     * Reads every stored result for the permission: column 2 is the mistake count and a non-zero
     * column 4 means passed. With 3 of 4 passed, passPercent is 75.
     */
    public static TestStats loadTestStats(String permissions, Context context) {
        TestStats stats = new TestStats();
        stats.results = new ArrayList<>();
        AppDatabase db = TestRepository.getDatabase(context);
        ExamSheet sheet = new ExamSheet();
        sheet.operation = 100;
        sheet.table = "StatsTestRandom";
        sheet.columnCount = 1;
        sheet.columns[0] = new ColumnValue();
        sheet.columns[0].column = "*";
        sheet.where = String.format("Permiso = '%s'", permissions);

        if (db.execute(sheet) && db.getCount() > 0) {
            int i = 0;
            int good = 0;
            boolean done = true;
            while (done) {
                TestRecord record = new TestRecord();
                db.getInt(0);
                record.mistakes = db.getInt(2);
                record.passed = (db.getInt(4) != 0);
                stats.results.add(record);
                i++;
                if (record.passed) {
                    good++;
                }
                done = db.moveToNext();
            }
            db.closeCursor(sheet);
            stats.testsTaken = i;
            stats.testsPassed = good;
            if (i > 0) {
                stats.passPercent = (float)good/(float)i * 100.0f;
            } else {
                stats.passPercent = 0;
            }
        } else {
            db.closeCursor(sheet);
            stats.testsTaken = 0;
            stats.testsPassed = 0;
            stats.passPercent = 0;
        }

        return stats;
    }

    /**
     * Builds one exam in AppUtils.questions: up to 15 questions from the first category, then up
     * to 30 shared among the others. evaluateExam grades those two blocks separately.
     */
    public static void startRandomExam(Context context) {

        if (AppUtils.questions != null) {
            AppUtils.questions.clear();
        } else {
            AppUtils.questions = new ArrayList<>();
        }

        ArrayList<CategoryStat> categoryStats = TestRepository.loadCategories(AppUtils.category, context);
        for (int i = 0; i < categoryStats.size(); i++) {
            CategoryStat category = categoryStats.get(i);
            if (i == 0) {
                category.selected = true;
            } else {
                category.selected = false;
            }
        }

        int totalEntornos = 15;
        TestRepository.loadTestQuestions(categoryStats, AppUtils.category, totalEntornos, true, context);


        for (int i = 0; i < categoryStats.size(); i++) {
            CategoryStat category = categoryStats.get(i);
            if (i == 0) {
                category.selected = false;
            } else {
                category.selected = true;
            }
        }
        TestRepository.loadTestQuestions(categoryStats, AppUtils.category, 30, true, context);

    }

    public static AppDatabase database;

    /**
     * Lazily creates the single shared instance. The name and directory must be set before the
     * constructor, and the version check must run before open so a stale file is replaced by a
     * fresh asset copy.
     */
    public static AppDatabase getDatabase(Context context) {
        if (database == null) {

            AppDatabase.databaseName = "database.db";
            AppDatabase.databaseDir = context.getFilesDir().getPath() + "/databases/";

            migrateDatabase(context);

            database = new AppDatabase(context, 1);
            if (database.open(context)) {
                Log.d("BBDD", "OPEN OK");
            } else {
                Log.d("BBDD", "OPEN ERROR");
            }
        }

        return database;
    }

    /**
     * Closes and deletes the file and drops the instance, so the next getDatabase call copies the
     * asset again and per-question progress starts over.
     */
    public static void closeDatabase(Context context) {
        AppDatabase db = getDatabase(context);
        db.closeConnection();
        db.deleteDatabase();
        database = null;
    }

    private static void migrateDatabase(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int databaseVersion = sharedPreferences.getInt("database_version_key", 0);
        // The version is stored even when nothing was deleted, as on a first install, so the reset
        // happens once per version change.
        if (databaseVersion != 1) {
            File database = new File(AppDatabase.databaseDir + AppDatabase.databaseName);
            boolean deleted = database.delete();
            if (deleted) {
                Log.d("BBDD", "Old database deleted.");
            }
            sharedPreferences.edit().putInt("database_version_key", 1).apply();
        }
    }

    /**
     * The first 15 questions count as general and indexes 15 to 44 as road, so the list needs at
     * least 45 entries. Passing needs 12 of 15 and 29 of 30; for example 13 and 29 give 42
     * correct, 3 mistakes and a pass. The result is saved before it is returned.
     */
    public static TestScore evaluateExam(ArrayList<Question> questions, String permissions, Context context) {
        TestScore score = new TestScore();
        score.correctRoad = 0;
        score.correctGeneral = 0;
        score.correctTotal = 0;
        score.score = 0;
        for (int j = 0; j < 15; j++) {
            Question q = questions.get(j);
            if (checkAnswer(q, context)) {
                score.correctGeneral++;
            }
        }
        for (int j = 15; j < 45; j++) {
            Question q = questions.get(j);
            if (checkAnswer(q, context)) {
                score.correctRoad++;
            }
        }
        score.correctTotal = score.correctGeneral + score.correctRoad;
        score.mistakes = 45-score.correctTotal;
        score.score = (float) score.correctTotal / questions.size() * 100.0f;
        score.passed = score.correctGeneral >= 12 && score.correctRoad >= 29;

        TestRepository.saveTestStats(permissions, score, context);

        return score;
    }

    /**
     * An answer is correct only if every option's selected flag matches its correct flag: all
     * right options chosen and no wrong one.
     */
    public static boolean checkAnswer(Question question, Context context) {

        AppDatabase db = TestRepository.getDatabase(context);
        boolean correct = true;
        ExamSheet sheet = new ExamSheet();

        for (int k = 0; k < question.options.size(); k++) {
            ParcelableOptions opt = question.options.get(k);
            if (opt.correct != opt.selected) {
                correct = false;
                break;
            }
        }

        question.attempts++;

        if (correct) {
            question.correct = true;
            question.correctAnswers++;
        } else {
            question.correct = false;
        }

        // Score is the share of right attempts; after 2 right answers in 3 attempts it is about
        // 0.667.
        question.score = (float) question.correctAnswers / (float) question.attempts;

        sheet.operation = 101;
        sheet.table = "Questions";
        sheet.columnCount = 3;

        // ColumnValue type defaults to 0, so these numbers are written as text values.
        sheet.columns[0] = new ColumnValue();
        sheet.columns[0].column = "N_Intentos";
        sheet.columns[0].value = "" + question.attempts;

        sheet.columns[1] = new ColumnValue();
        sheet.columns[1].column = "N_Aciertos";
        sheet.columns[1].value = "" + question.correctAnswers;

        sheet.columns[2] = new ColumnValue();
        sheet.columns[2].column = "Score";
        sheet.columns[2].value = "" + question.score;

        sheet.where = "ID_Pregunta = " + question.id;

        db.execute(sheet);

        return correct;
    }

    /**
     * Grades and updates each question like evaluateExam but saves no exam record. score is the
     * percentage of the list answered right.
     */
    public static TestScore countCorrect(ArrayList<Question> questions, Context context) {
        TestScore score = new TestScore();
        score.correctTotal = 0;
        score.score = 0;
        for (int j = 0; j < questions.size(); j++) {
            Question q = questions.get(j);
            if (checkAnswer(q, context)) {
                score.correctTotal++;
            }
        }

        score.score = (float) score.correctTotal / questions.size() * 100.0f;

        return score;
    }

    /**
     * Adds one StatsTestRandom row with the mistake count, the permission and "1" or "0" for
     * passed; loadTestStats reads these rows back.
     */
    public static void saveTestStats(String permissions, TestScore score, Context context) {

        AppDatabase db = TestRepository.getDatabase(context);
        ExamSheet sheet = new ExamSheet();
        sheet.operation = 102;
        sheet.table = "StatsTestRandom";
        sheet.columnCount = 3;

        sheet.columns[0] = new ColumnValue();
        sheet.columns[0].column = "Fallos";
        sheet.columns[0].value = String.valueOf(score.mistakes);

        sheet.columns[1] = new ColumnValue();
        sheet.columns[1].column = "Permiso";
        sheet.columns[1].value = String.valueOf(permissions);

        sheet.columns[2] = new ColumnValue();
        sheet.columns[2].column = "Aprobado";
        sheet.columns[2].value = (score.passed) ? "1" : "0";

        db.execute(sheet);
    }

    /**
     * Sets the active permission for later calls and reloads its categories through the
     * application context.
     */
    public static void selectTest(String category) {
        AppUtils.category = category;
        AppUtils.categoryStats = TestRepository.loadCategories(category, AppUtils.getAppContext());
    }
}
