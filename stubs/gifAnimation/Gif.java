// Replacement for the GifAnimation library (gifAnimation.Gif), which no registry serves: a PImage
// whose frames are decoded by animated-gif-lib and shown in turn, at their own delays, once play()
// is called.
package gifAnimation;

import java.awt.image.BufferedImage;

import com.madgag.gif.fmsware.GifDecoder;

import processing.core.PApplet;
import processing.core.PImage;

public class Gif extends PImage {
	int[][] frames;
	int[] delays;
	int current = 0;
	int shownAt;
	boolean playing = false;

	public Gif(PApplet parent, String filename) {
		GifDecoder decoder = new GifDecoder();
		if (decoder.read(parent.createInput(filename)) != GifDecoder.STATUS_OK) {
			throw new RuntimeException("Could not read the GIF \"" + filename + "\"");
		}
		frames = new int[decoder.getFrameCount()][];
		delays = new int[frames.length];
		for (int i = 0; i < frames.length; i++) {
			BufferedImage frame = decoder.getFrame(i);
			frames[i] = frame.getRGB(0, 0, frame.getWidth(), frame.getHeight(), null, 0, frame.getWidth());
			delays[i] = decoder.getDelay(i);
		}
		init(decoder.getFrameSize().width, decoder.getFrameSize().height, ARGB);
		this.parent = parent;
		show(0);
		parent.registerMethod("pre", this);
	}

	void show(int frame) {
		current = frame;
		shownAt = parent.millis();
		System.arraycopy(frames[frame], 0, pixels, 0, pixels.length);
		updatePixels();
	}

	public void play() {
		playing = true;
	}

	public void pre() {
		if (playing && parent.millis() - shownAt >= delays[current]) {
			show((current + 1) % frames.length);
		}
	}
}
