// Stand-in for the UC game SDK's UCOrientation: the game's screen orientation.
package cn.uc.gamesdk.open;

public enum UCOrientation {
	LANDSCAPE, PORTRAIT
}
