/*
 * Welcome screen that opens GameAct whether initialization succeeds or fails.
 */
package com.tallara.piano.vivo;

import com.pdragon.common.UserApp;
import com.pdragon.game.WelcomeGameAct;

public class StartAct extends WelcomeGameAct {

	@Override
	public void initSuccess() {
		UserApp.startActivity(this, GameAct.class, true, null);
	}

	@Override
	public void initFail() {
		// After a failed init, GameAct is not launched if this activity is already finishing.
		if (isFinishing()) {
			return;
		}
		UserApp.startActivity(this, GameAct.class, true, null);
	}
}
