/*
 * Holds quiz settings in static fields shared by the whole process. Quiz type and the replaying
 * flag live only in memory. Difficulty and switch mode start as NON, are loaded from
 * StudyRepository on their first read and are written back only by saveSettings.
 */
package alib.wordcommon.quiz;

import alib.wordcommon.db.StudyRepository;

//설정 값  저장
public class QuizSettings {
    public enum QuizType {
        x1CHOICE, x1CHOICE_SWITCH, SPELLING, ORDERING_TALK, RANDOM, NON
    }

    public enum Difficulty {
        EASY, NORMAL, HARD, NON
    }

    public enum SwitchMode {
        NORMAL, SWITCH, RANDOM, NON
    }

    //except user config session field
    private static QuizType quizType = QuizType.NON;
    private static boolean replaying = false;

    //user config session field
    private static Difficulty difficulty = Difficulty.NON;
    private static SwitchMode switchMode = SwitchMode.NON;

    public static void setQuizType(QuizType quizType) {
        QuizSettings.quizType = quizType;
    }

    public static QuizType getQuizType() {
        return quizType;
    }

    //except user config session field

    public static boolean isReplaying() {
        return replaying;
    }

    public static void setReplaying(boolean replaying) {
        QuizSettings.replaying = replaying;
    }

    //user config session field

    public static void setDifficulty(Difficulty difficulty) {
        QuizSettings.difficulty = difficulty;
    }

    public static Difficulty getDifficulty() {
        if (QuizSettings.difficulty == Difficulty.NON) {
            // NON means not loaded yet; the first read replaces it with the repository's quiz
            // order and later reads skip the repository, unless the repository itself returns NON.
            QuizSettings.difficulty = StudyRepository.getInstance().getQuizOrder();
        }

        return QuizSettings.difficulty;
    }

    public static void setSwitchMode(SwitchMode switchMode) {
        QuizSettings.switchMode = switchMode;
    }

    public static SwitchMode getSwitchMode() {
        if (QuizSettings.switchMode == SwitchMode.NON) {
            QuizSettings.switchMode = StudyRepository.getInstance().getQuizMode();
        }

        return QuizSettings.switchMode;
    }


    public static void saveSettings() {
        // The fields are read directly rather than through the getters, so a value never read or
        // set is written as NON.
        StudyRepository.getInstance().setQuizOrder(QuizSettings.difficulty);
        StudyRepository.getInstance().setQuizMode(QuizSettings.switchMode);
    }
}
