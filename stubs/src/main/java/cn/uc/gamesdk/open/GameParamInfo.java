// Stand-in for the UC game SDK's GameParamInfo: the game's id and orientation, passed to initSdk
// as SDKParams "gameParams".
package cn.uc.gamesdk.open;

public class GameParamInfo {

	private int gameId;
	private UCOrientation orientation;

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	@Override
	public String toString() {
		return "gameId=" + gameId + ", orientation=" + orientation;
	}
}
