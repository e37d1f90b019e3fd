/*
 * Holds one shared instance of each achievement as a static constant, together with an array that
 * groups them. Stateful classes such as FiveByFiveAchievement keep their streaks and counts in
 * fields, so that state lives in these single objects and carries over from word to word until
 * reset() is called on each one. Any two callers that check words against these constants share
 * the same state.
 */
package zalravik.words_falling.achievements;

/**
 * The achievements that can be unlocked in this game.
 */
public class Achievements {
    /**
     * The instances are created when the class is first initialized, and since the fields are
     * final the references never change.
     */
    public final static Achievement oneTonWord = new OneTonWordAchievement();
    public final static Achievement twoTonWord = new TwoTonWordAchievement();
    public final static Achievement threeTonWord = new ThreeTonWordAchievement();
    public final static Achievement fourTonWord = new FourTonWordAchievement();
    public static final Achievement quickStarter = new QuickStarterAchievement();
    public static final Achievement zzz = new ZzzAchievement();
    public static final Achievement fourLetters = new FourLettersAchievement();
    public static final Achievement fiveLetters = new FiveLettersAchievement();
    public final static Achievement sixLetters = new SixLettersAchievement();
    public final static Achievement sevenLetters = new SevenLettersAchievement();
    public final static Achievement eightLetters = new EightLettersAchievement();
    public final static Achievement score1000 = new Score1000Achievement();
    public final static Achievement score2000 = new Score2000Achievement();
    public final static Achievement score5000 = new Score5000Achievement();
    public final static Achievement score10000 = new Score10000Achievement();
    public static final Achievement millionaire = new MillionaireAchievement();
    public final static Achievement fourByFour = new FourByFourAchievement();
    public final static Achievement fiveByFive = new FiveByFiveAchievement();
    public final static Achievement keepQueuing = new KeepQueuingAchievement();
    public final static Achievement coolUnderPressure = new CoolUnderPressureAchievement();
    public final static Achievement chilledUnderPressure = new ChilledUnderPressureAchievement();
    public final static Achievement iceman = new IcemanAchievement();
    public final static Achievement bigFan = new BigFanAchievement();
    public final static Achievement fromTheBrink = new FromTheBrinkAchievement();
    public final static Achievement onARoll = new OnARollAchievement();
    public final static Achievement rapidFire = new RapidFireAchievement();
    public final static Achievement turnItAround = new TurnItAroundAchievement();
    public final static Achievement twoEasy = new TwoEasyAchievement();
    public final static Achievement repeatYourself = new RepeatYourselfAchievement();
    public final static Achievement vwls = new VwlsAchievement();

    /**
     * Lists all 30 constants above in declaration order for code that needs to visit every
     * achievement; a constant added above but not here is left out of any loop over this array.
     */
    public final static Achievement[] allAchievements = { oneTonWord, twoTonWord, threeTonWord, fourTonWord,
            quickStarter, zzz, fourLetters, fiveLetters, sixLetters, sevenLetters, eightLetters, score1000,
            score2000, score5000, score10000, millionaire, fourByFour, fiveByFive, keepQueuing,
            coolUnderPressure, chilledUnderPressure, iceman, bigFan, fromTheBrink, onARoll, rapidFire,
            turnItAround, twoEasy, repeatYourself, vwls
            };
}
