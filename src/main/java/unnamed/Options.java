/*
 * Builds the in-game options list and hands it to the list screen. Each toggle label starts with
 * one of two words picked by the current Soldier flag, so the label shows the state at the moment
 * the menu opens. Each entry except the last two opens its own action class, and one optional
 * entry depends on the local player's gun type.
 */
package unnamed;

import java.util.Vector;

final class Options implements Action
{
	@Override
	public void run()
	{
		Vector v = new Vector();
		v.addElement(new MenuItem((Soldier.showTrajectory ? "T\u1eaeT" : "B\u1eacT") + " V\u1ebc C\u0102N G\u00d3C", new ToggleAction2(this)));
		v.addElement(new MenuItem((Soldier.showHpLabel ? "T\u1eaeT" : "B\u1eacT") + " V\u1ebc HP", new ToggleSoundAction(this)));
		v.addElement(new MenuItem((Soldier.extraOption ? "T\u1eaeT" : "B\u1eacT") + " NH\u1eacN LOA L\u1edaN", new ToggleDebugAction(this)));
		// This entry flips useEffects directly in an anonymous action.
		v.addElement(new MenuItem((Soldier.useEffects ? "T\u1eaeT" : "B\u1eacT") + " HI\u1ec6U \u1ee8NG", new Action()
		{
			@Override
			public void run()
			{
				Soldier.useEffects = !Soldier.useEffects;
			}

		}));
		v.addElement(new MenuItem("C\u00c0I S\u1ed0 FRAME", new FrameLimitAction(this)));
		byte type = PlayerSlots.players[GameScreen.localIndex].gunType;
		// The second frame entry appears only when the local player's gunType is 6 or 8.
		if (type == 6 || type == 8)
			v.addElement(new MenuItem("C\u00c0I FRAME 2", new FrameSetupAction(this)));

		v.addElement(new MenuItem("SPEED GAME", new SpeedOptionAction(this)));
		v.addElement(new MenuItem("XEM GI\u1edc", new ClockDisplayAction(this)));
		v.addElement(new MenuItem("TR\u1ede L\u1ea0I", new NoOpAction2(this)));
		GameCanvas.listScreen.showOptions(v);
	}
}
