/*
 * Stand-in for the small-app framework's window (the host that shows small apps as floating
 * windows is not served by any registry). It keeps its attributes and nothing more.
 */
package com.sony.smallapp;

public class SmallAppWindow {

	public static class Attributes {
		public int minWidth;
		public int minHeight;
		public int width;
		public int height;
		public int flags;
	}

	private Attributes attributes = new Attributes();

	public Attributes getAttributes() {
		return attributes;
	}

	public void setAttributes(Attributes attributes) {
		this.attributes = attributes;
	}

	/** No window is drawn here, so there is no theme to apply. */
	public void setWindowTheme(int windowTheme) {
	}
}
