/*
 * Runs the real sketch in its window and tests each job by writing the sketch's mouse fields from
 * the test thread while draw() runs on the sketch's own thread. start() launches a fresh sketch
 * for each test, press() spreads one click over six frames, and mine() and grow() chain presses
 * and waits to bring the scene to a stage before the assertions. Every wait polls against a
 * deadline and fails the test once it passes.
 */
import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;

/**
 * Each job of the sketch, run through the real sketch started by Processing's runSketch and driven
 * through its own mouse fields while its draw() runs.
 */
public class SketchJobsTest {
	Katherine_Donald_Exam sketch;

	@Before
	public void start() {
		sketch = new Katherine_Donald_Exam();
		PApplet.runSketch(new String[] { "Katherine_Donald_Exam" }, sketch);
		// Waiting past two frames makes sure draw() has run before any test reads the sketch's
		// state.
		waitFor("the first frames", 20, () -> sketch.frameCount > 2);
	}

	@After
	public void stop() {
		sketch.dispose();
		((PApplet) sketch).frame.dispose();
	}

	void waitFor(String what, int seconds, BooleanSupplier done) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!done.getAsBoolean()) {
			// Fails with the description once the deadline passes; otherwise it checks again every
			// 10 ms.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	void waitFrames(int frames) {
		int target = sketch.frameCount + frames;
		waitFor(frames + " frames", 10, () -> sketch.frameCount >= target);
	}

	void press(float x, float y) {
		sketch.mouseX = Math.round(x);
		sketch.mouseY = Math.round(y);
		// The two frames between steps let draw() see the new position before the press, and the
		// release before any later press.
		waitFrames(2);
		sketch.mousePressed = true;
		waitFrames(2);
		sketch.mousePressed = false;
		waitFrames(2);
	}

	/** Halfway up the miners, which stand on the line height - (wasteH + rectH). */
	float minerY() {
		return sketch.height - (sketch.wasteH + sketch.rectH) - 20;
	}

	void mine() {
		press(sketch.width / 2 + 19, minerY());
		waitFor("the miners to reach the mine", 20, () -> sketch.reachedMine);
	}

	void grow() {
		mine();
		waitFor("the buildings to be done", 20, () -> sketch.doneBuilding);
	}

	void pressSlice(float turn) {
		float xCen = sketch.sideBufferX + sketch.dumpWidth;
		float yCen = sketch.height - (sketch.wasteH * 5 + sketch.rectH - 10);
		// pieSpinTimer counts in turns, so adding it puts the point on the spun pie, 75 px from
		// the centre; turn 0.25 with no spin gives (xCen, yCen + 75), straight below.
		float angle = PApplet.TWO_PI * (turn + sketch.pieSpinTimer);
		press(xCen + 75 * PApplet.cos(angle), yCen + 75 * PApplet.sin(angle));
	}

	boolean anyBrickDead() {
		for (Katherine_Donald_Exam.Brick[] building : sketch.frame.bricks)
			for (Katherine_Donald_Exam.Brick brick : building)
				if (!brick.imAlive) return true;
		return false;
	}

	@Test
	public void startShowsTheSceneFromTheSheet() {
		assertEquals("Mining creates jobs in my community", sketch.labels[0]);
		assertEquals("Mining waste harms my health", sketch.labels[4]);
		assertArrayEquals(new int[] { 14, 9, 3, 4, 2 }, sketch.data[0]);
		assertArrayEquals(new int[] { 31, 38, 28, 29, 24 }, sketch.dataTotal[0]);
		assertArrayEquals(new int[] { 32, 30, 30, 25, 33 }, sketch.dataTotal[1]);
		float sky = sketch.backGroundTime;
		float pulse = sketch.minerTint;
		waitFrames(10);
		assertTrue("the sky fades", sketch.backGroundTime > sky);
		assertNotEquals("the miners pulse", pulse, sketch.minerTint, 0);
	}

	@Test
	public void pressingAMinerSendsTheMinersDown() {
		press(sketch.width / 2 - 60, minerY());
		assertFalse("a press beside the miners", sketch.startMining);
		mine();
		assertEquals(70, sketch.minerOffsetY);
		assertFalse(sketch.startMining);
	}

	@Test
	public void reachingTheMineGrowsTheChartsAndBuildings() {
		grow();
		assertEquals(101, sketch.buildingScaleY);
		waitFrames(5);
		assertTrue("the economy dump keeps rising", sketch.dumpQaudOffset > 0);
	}

	@Test
	public void pressingASliceShowsItsValueUnderBothDumps() {
		mine();
		// Neutral is the third slice: it starts after 31+38 of 150 answers and spans 28.
		pressSlice((69 + 14) / 150f);
		assertTrue(sketch.stickyLeft);
		// 28 of 150 is 18.7% and 30 of the second total's 150 is 20%; the expected text drops the
		// fraction.
		assertEquals("18% Neutral", sketch.stickyTextLeft);
		assertEquals("20% Neutral", sketch.stickyTextRight);
		waitFor("the values to go", 10, () -> !sketch.stickyLeft);
	}

	@Test
	public void ballsErodeTheBuildings() {
		grow();
		waitFor("a brick hit", 90, this::anyBrickDead);
		// The wait ends on a dead brick, and the timer must already be past the 700 at which balls
		// first appear.
		assertTrue(sketch.ballTimer >= 700);
		for (int i = 0; i < 3; i++) {
			int[] pixels = sketch.buildings[i].pixels;
			// Brick j matches the pixel j places from the end of its building image, and a dead
			// brick's pixel must be fully transparent; j starts at 1 because length - 0 is past
			// the array.
			for (int j = 1; j < sketch.frame.bricks[i].length; j++) {
				if (!sketch.frame.bricks[i][j].imAlive) {
					assertEquals("building " + i + " brick " + j, 0, pixels[pixels.length - j] >>> 24);
				}
			}
		}
	}

	@Test
	public void resetPutsEverythingBack() {
		grow();
		Katherine_Donald_Exam.GameFrame oldFrame = sketch.frame;
		press(50, 50);
		assertFalse(sketch.reachedMine || sketch.startMining || sketch.doneBuilding);
		assertEquals(0, sketch.minerOffsetY);
		assertEquals(0, sketch.buildingScaleY);
		assertEquals(0, sketch.dumpQaudOffset, 0);
		assertNotSame(oldFrame, sketch.frame);
		assertEquals(3, sketch.frame.buildings);
		assertEquals("Mining creates jobs in my community", sketch.labels[0]);
	}

	@Test
	public void sliceHitTestHandlesSlicesAcrossAngleZero() {
		mine();
		// Turned by a tenth, Strongly Disagree (the last 24 of 150) runs from 0.94 past zero to 0.1.
		sketch.pieSpinTimer = 0.1f;
		pressSlice(-0.08f);
		// Aiming at -0.08 plus the spin of 0.1 gives 0.02 of a turn, just past zero; 24 of 150 is
		// the 16% expected.
		assertEquals("16% Strongly Disagree", sketch.stickyTextLeft);
		// At 0.4 of a turn only Agree lies there, which the wrapped slice must not claim.
		sketch.pieSpinTimer = 0.1f;
		pressSlice(0.3f);
		// Agree, 38 of 150, spans 0.207 to 0.46, or 0.307 to 0.56 with the spin, so 0.4 lies
		// inside it.
		assertEquals("25% Agree", sketch.stickyTextLeft);
		// A category with no answers gives a slice of no width, which must not claim the rest.
		sketch.dataPercent[0][4] = 0;
		sketch.pieSpinTimer = 0.1f;
		pressSlice(0.3f);
		assertEquals("25% Agree", sketch.stickyTextLeft);
	}

	@Test
	public void resetsItselfAfter18000Frames() {
		mine();
		// Ten frames short of 18000, so the reset comes well within the ten-second wait.
		sketch.resetTimer = 17990;
		waitFor("the automatic reset", 10, () -> !sketch.reachedMine);
		assertEquals(0, sketch.minerOffsetY);
	}
}
