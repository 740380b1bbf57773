/*
 * Holds three on/off app settings (keep screen lit, show background image, mute sounds) as a plain
 * value object. DataStorage fills it from the default shared preferences and writes it back. The
 * field defaults match the defaults DataStorage uses when a key is absent.
 */
package com.zenneria.rushintervaltimer;

public class ApplicationSettings {

	  private boolean keepScreenLit = true;

	  public void setKeepScreenLit(boolean keepScreenLit) {
	    this.keepScreenLit = keepScreenLit;
	  }
	  
	  public boolean getKeepScreenLit() {
	    return this.keepScreenLit;
	  }

	  private boolean showBackgroundImage = false;

	  public void setShowBackgroundImage(boolean showBackground) {
		  this.showBackgroundImage = showBackground;
	  }
	  
	  public boolean getShowBackgroundImage() {
	    return this.showBackgroundImage;
	  }
	  
	  private boolean muteSounds = false;

	  public void setMuteSounds(boolean muteSounds) {
		  this.muteSounds = muteSounds;
	  }
	  
	  public boolean getMuteSounds() {
	    return this.muteSounds;
	  }
	  
	  public ApplicationSettings()
	  {
	  }

	  private String backgroundImage = "";
	  public String getBackgroundImage() {
		    return this.backgroundImage;
	  }	  
}
