/*
 * Plays a hertzian_labyrinth sketch from JUnit by posting mouse and key events into it and waiting
 * on its frame counter, then checks its fields, oscillator values and screen pixels. One sketch
 * and one Robot are started once and shared by every test, so each test relies on intro() to put
 * the sketch back at the intro first. The helpers stack: frames waits, mouse posts an event then
 * waits, click and walk chain mouse calls, and enter jumps to a room by setting the field
 * directly.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Robot;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

// Runs the real sketch, full screen as main() starts it, under Xvfb with stubs/asound.conf as the
// sound device, and plays it with key and mouse events held across frames like a player's.
public class hertzian_labyrinthTest {
  static hertzian_labyrinth sketch;
  static Robot robot;

  @BeforeClass
  public static void start() throws Exception {
    sketch = new hertzian_labyrinth();
    // runSketch draws on the sketch's own thread, so it returns before any frame exists and the
    // loop below has to wait.
    PApplet.runSketch(new String[] {"--full-screen", "--bgcolor=#666666", "--hide-stop", "hertzian_labyrinth"}, sketch);
    robot = new Robot();
    // A 20 s limit turns a sketch that never draws into a failed assertion instead of a hung
    // build.
    long end = System.currentTimeMillis() + 20000;
    while (sketch.frameCount < 5 && System.currentTimeMillis() < end) Thread.sleep(50);
    assertTrue("the sketch draws", sketch.frameCount >= 5);
  }

  // Back to the intro with nothing held, as a new player finds it.
  @Before
  public void intro() {
    // Releasing first keeps a button left held by the previous test from carrying into this one.
    mouse(MouseEvent.RELEASE, 0.5f, 0.1f);
    sketch.jeu = false;
    frames(3);
  }

  //------------------------------------------------------------
  static void frames(int n) {
    // Counts n frames from now; after 10 s it returns anyway, leaving the caller's assertions to
    // report the stall.
    int end = sketch.frameCount + n;
    long limit = System.currentTimeMillis() + 10000;
    while (sketch.frameCount < end && System.currentTimeMillis() < limit) {
      // The helper declares no checked exceptions, so an interrupt is rethrown unchecked.
      try { Thread.sleep(1); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }
  }

  static void mouse(int action, float x, float y) {
    // Positions are fractions of the window, e.g. x 0.885 on a 1920-pixel width gives pixel 1699;
    // the event is handled on the sketch's thread, hence the two-frame wait after it.
    sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0,
      Math.round(x * sketch.width), Math.round(y * sketch.height), PApplet.LEFT, 1));
    frames(2);
  }

  static void click(float x, float y) {
    // Moving first puts the sketch's mouse position on the point before the press arrives.
    mouse(MouseEvent.MOVE, x, y);
    mouse(MouseEvent.PRESS, x, y);
    // Keeps the button down for extra frames so draw runs while it is pressed.
    frames(2);
    mouse(MouseEvent.RELEASE, x, y);
  }

  static void startGame() {
    // Space, key code 32, is held for three frames before release.
    sketch.postEvent(new KeyEvent(null, System.currentTimeMillis(), KeyEvent.PRESS, 0, ' ', 32));
    frames(3);
    sketch.postEvent(new KeyEvent(null, System.currentTimeMillis(), KeyEvent.RELEASE, 0, ' ', 32));
    frames(2);
  }

  // The mouse height at which the second pitch matches the room's.
  static float matched() {
    // Maps a pitch linearly onto a height fraction: 0 Hz gives 0.84 and 500 Hz gives 0.33, so room
    // 3's 150 Hz gives 0.84 - 0.153 = 0.687.
    return 0.84f - sketch.freq1 / 500 * 0.51f;
  }

  static void enter(int salle) {
    // Skips walking; three frames let draw run in the new room.
    sketch.salle = salle;
    frames(3);
  }

  // Holds the button on a door at the room's pitch until the player has moved, or 5 s have passed.
  static int walk(float doorX, float y) {
    // Returns the new room, or the old one if 5 s passed without a move, so callers can assert on
    // it.
    int from = sketch.salle;
    mouse(MouseEvent.MOVE, doorX, y);
    mouse(MouseEvent.PRESS, doorX, y);
    long end = System.currentTimeMillis() + 5000;
    while (sketch.salle == from && System.currentTimeMillis() < end) frames(1);
    // Released so the next walk or test starts with the button up.
    mouse(MouseEvent.RELEASE, doorX, y);
    frames(2);
    return sketch.salle;
  }

  static Color screen(float x, float y) {
    // Robot reads display pixels, which line up with the sketch only because it fills the display.
    return robot.getPixelColor(Math.round(x * sketch.width), Math.round(y * sketch.height));
  }

  static void findSecret() {
    enter(58);
    click(0.5f, 0.5f);
  }

  //------------------------------------------------------------
  @Test
  public void startShowsTheSilentIntroFullScreen() {
    assertEquals(sketch.displayWidth, sketch.width);
    assertEquals(sketch.displayHeight, sketch.height);
    assertFalse(sketch.jeu);
    assertEquals(0, sketch.freq1, 0);
    assertEquals(0, sketch.osc1.frequency.getLastValue(), 0);
    assertEquals(0, sketch.osc2.frequency.getLastValue(), 0);
    assertEquals(Color.BLACK, screen(0.3f, 0.25f));
  }

  @Test
  public void spaceEntersRoom3() {
    startGame();
    assertTrue(sketch.jeu);
    assertEquals(3, sketch.salle);
    assertEquals(150, sketch.osc1.frequency.getLastValue(), 0);
    assertEquals(new Color(229, 177, 0), screen(0.3f, 0.25f));
  }

  @Test
  public void mouseHeightTunesTheSecondToneHeardOnlyOnADoor() {
    startGame();
    mouse(MouseEvent.MOVE, 0.885f, 0.585f);
    // The 2 Hz tolerance allows for the height being rounded to a whole pixel.
    assertEquals(250, sketch.osc2.frequency.getLastValue(), 2);
    assertEquals(1, sketch.osc2.amplitude.getLastValue(), 0);
    mouse(MouseEvent.MOVE, 0.3f, 0.585f);
    assertEquals(0, sketch.amp2, 0);
    assertEquals(0, sketch.osc2.amplitude.getLastValue(), 0);
    mouse(MouseEvent.MOVE, 0.3f, 0.9f);
    assertEquals(0, sketch.freq2, 0);
    mouse(MouseEvent.MOVE, 0.3f, 0.2f);
    assertEquals(500, sketch.freq2, 0);
  }

  @Test
  public void aMatchedDoorLeadsToTheNextRoomAndItsPitch() {
    startGame();
    assertEquals(79, walk(0.885f, matched()));
    assertEquals(178, sketch.osc1.frequency.getLastValue(), 0);
  }

  @Test
  public void doorsStayShutApartFromPitchOrWhereThereIsNone() {
    startGame();
    mouse(MouseEvent.MOVE, 0.885f, 0.5f);
    mouse(MouseEvent.PRESS, 0.885f, 0.5f);
    // Forty frames held at 0.5, away from room 3's 0.687, leave both the room and ouvported
    // unchanged.
    frames(40);
    assertEquals(3, sketch.salle);
    assertEquals(0, sketch.ouvported);
    mouse(MouseEvent.RELEASE, 0.885f, 0.5f);
    enter(79);
    mouse(MouseEvent.MOVE, 0.885f, matched());
    mouse(MouseEvent.PRESS, 0.885f, matched());
    frames(40);
    assertEquals(79, sketch.salle);
  }

  @Test
  public void theRedDiscInRoom58IsTheSecret() {
    startGame();
    findSecret();
    assertTrue(sketch.soluce);
    assertEquals(13, sketch.salle);
    assertEquals(Color.RED, screen(0.5f, 0.975f));
  }

  @Test
  public void theExitFreesOnlyWithTheSecret() {
    startGame();
    enter(28);
    // Clicking the exit before the secret is found leaves fin false and the pitch at 150.
    click(0.5f, 0.97f);
    assertFalse(sketch.fin);
    assertEquals(150, sketch.osc1.frequency.getLastValue(), 0);
    findSecret();
    enter(78);
    click(0.5f, 0.97f);
    assertTrue(sketch.fin);
    assertEquals(325, sketch.osc1.frequency.getLastValue(), 0);
    assertEquals(325, sketch.osc2.frequency.getLastValue(), 0);
  }

  @Test
  public void startAgainReturnsToTheSilentIntro() {
    startGame();
    findSecret();
    click(0.75f, 0.97f);
    assertFalse(sketch.jeu);
    assertFalse(sketch.soluce);
    assertEquals(0, sketch.osc1.frequency.getLastValue(), 0);
    assertEquals(0, sketch.osc2.frequency.getLastValue(), 0);
  }

  // Each door's move in each band of rooms: {room, door x, room behind the door}.
  @Test
  public void eachDoorMovesByItsBandsRule() {
    float droite = 0.885f, gauche = 0.115f, milieu = 0.5f;
    // Room numbers are stored as floats beside the door positions and cast back to int below.
    float[][] moves = {
      {3, droite, 79}, {26, droite, 6}, {55, droite, 29}, {82, droite, 52},
      {3, gauche, 27}, {31, gauche, 51}, {51, gauche, 77}, {77, gauche, 7},
      {6, milieu, 11}, {27, milieu, 26}, {56, milieu, 51}, {77, milieu, 78},
    };
    startGame();
    for (float[] move : moves) {
      // Each row starts from a room set directly, so no row depends on where the previous walk
      // ended.
      enter((int) move[0]);
      assertEquals("from room " + (int) move[0], (int) move[2], walk(move[1], matched()));
    }
  }
}
