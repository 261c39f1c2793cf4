/*
 * Checks the sketch's helpers directly on an instance that is built but never started, so neither
 * a window nor draw() takes part. JUnit makes a new instance for each test, so fields changed in
 * one test do not carry over.
 */
import static org.junit.Assert.*;

import java.awt.geom.Line2D;

import org.junit.Test;

import processing.core.PApplet;
import processing.core.PImage;

/** The rules the jobs rest on, checked on a sketch that is made but not started. */
public class SketchRulesTest {
	Katherine_Donald_Exam sketch = new Katherine_Donald_Exam();

	@Test
	public void normalizeAngleMapsIntoOneTurn() {
		// -1 gains one turn and TWO_PI + 1 loses one, while 1 already lies within a turn and comes
		// back exactly.
		assertEquals(PApplet.TWO_PI - 1, sketch.normalizeAngle(-1), 1e-5);
		assertEquals(1, sketch.normalizeAngle(PApplet.TWO_PI + 1), 1e-5);
		assertEquals(1, sketch.normalizeAngle(1), 0);
	}

	@Test
	public void rectangleTouchesAndSides() {
		Katherine_Donald_Exam.Rectangle r = sketch.new Rectangle(10, 10, false, 0, false, 0);
		r.setPosition(100, 100);
		assertTrue(r.doesPointTouchMe(100, 100));
		assertTrue("edges are inclusive", r.doesPointTouchMe(110, 110));
		assertFalse(r.doesPointTouchMe(111, 105));
		assertFalse(r.doesPointTouchMe(105, 99));
		// The side returned is the face the velocity heads toward: velY 3 gives the top, 1; -3 the
		// bottom, 3; velX 3 the left, 4; -3 the right, 2.
		assertEquals(1, r.whatSideDoesLineTouch(new Line2D.Float(105, 102, 105, 95), 0, 3));
		assertEquals(3, r.whatSideDoesLineTouch(new Line2D.Float(105, 108, 105, 115), 0, -3));
		assertEquals(4, r.whatSideDoesLineTouch(new Line2D.Float(102, 105, 95, 105), 3, 0));
		assertEquals(2, r.whatSideDoesLineTouch(new Line2D.Float(108, 105, 115, 105), -3, 0));
		assertEquals("only faces moved toward count", 0,
				r.whatSideDoesLineTouch(new Line2D.Float(105, 102, 105, 95), 0, -3));
	}

	@Test
	public void ballBouncesAndStaysInTheFrame() {
		Katherine_Donald_Exam.Ball ball = sketch.new Ball(401, 467, 400, 100,
				new Katherine_Donald_Exam.Brick[3][0], new PImage[3], 0);
		ball.velX = -3;
		ball.updatePosition();
		// A step of -3 from 401 would pass the wall at 400, so the ball is put on it and velX
		// flips; y is likewise held at the bottom limit with velY heading up.
		assertEquals(400, ball.x);
		assertEquals(3, ball.velX, 0);
		assertEquals(100 + sketch.gameFrameHeight - ball.ballHeight, ball.y);
		assertEquals(-3, ball.velY, 0);
	}

	@Test
	public void ballsStartAt700AndStopAtTheMaximum() {
		sketch.frame = sketch.new GameFrame(400, 100, 26, new PImage[3]);
		sketch.ballTimer = 699;
		sketch.addBalls();
		assertEquals(0, sketch.frame.numOfBalls);
		for (sketch.ballTimer = 700; sketch.ballTimer < 100000; sketch.ballTimer++) {
			sketch.addBalls();
		}
		// 26 is the count passed to GameFrame, and the thousands of later calls never go past it.
		assertEquals(26, sketch.frame.numOfBalls);
	}

	@Test
	public void deadBrickStaysDeadUnlessItRespawns() {
		Katherine_Donald_Exam.Brick brick = sketch.new Brick(0, 0, 1, 1, false, 0, false, 0);
		brick.die();
		for (int i = 0; i < 100; i++) {
			brick.refresh();
		}
		assertFalse(brick.imAlive);
		brick.respawns = true;
		brick.die();
		// timeToRespawn + 1 refreshes are enough to bring a respawning brick back.
		for (int i = 0; i <= brick.timeToRespawn; i++) {
			brick.refresh();
		}
		assertTrue(brick.imAlive);
	}
}
