package com.jalladex.clockWallpaper.face;

import com.jalladex.lib.graphics.Coords;

/**
 * A line of text of the clock, with its measured size.
 */
final class TextLine {
	/**
	 * The owner supplies the drawer used for measuring and the current font choice.
	 */
	final DigitalClockFace owner;
	/** Bounding box to display the rendered text. */
	public Coords bounds;
	/** Current value of the text. */
	public String text;
	/** Template drawn under the text with the digital font. */
	public String template;
	
	/**
	 * Get an empty line of text ready to display.
	 */
	public TextLine(DigitalClockFace owner) {
		this.owner = owner;
		bounds = new Coords();
		text = "";
		template = "";
		bounds.width = 0;
		bounds.height = 0;
	}
	
	/**
	 * Update the bounding box from the current text and compute its size
	 * at the same time.
	 */
	public final void updateBounds() {
		// Width from the template with the digital font, otherwise from the text
		if (owner.isDigitalFont()) {
			bounds.width = owner.drawer.measureText(template);
		}
		else {
			bounds.width = owner.drawer.measureText(text);
		}
		bounds.height = owner.drawer.getTextHeight();
	}
}
