package unnamed;

import static org.junit.Assert.*;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.kotcrab.vis.ui.VisUI;
import java.lang.reflect.Proxy;
import org.junit.Test;

public class LoginJobsTest {
	static void boot() throws Exception {
		Headless.start();
		Files real = Gdx.files;
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
			(p, m, a) -> m.getName().equals("internal") && !((String) a[0]).startsWith("assets/") ? real.internal("assets/" + a[0]) : m.invoke(real, a));
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
			(p, m, a) -> m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null);
		if (!VisUI.isLoaded()) {
			VisUI.load();
		}
		Assets.loadAll();
		UiFontSetup.installFonts();
		GameApp.instance = new GameApp(Config.class, 1f);
		GameUtil.saveByte("speed", 8);
		new Config().onDispose();
	}

	@Test
	public void intro() throws Exception {
		long t = System.currentTimeMillis();
		boot();
		System.out.println("boot " + (System.currentTimeMillis() - t));
		for (int i = 0; i < 500 && GameCanvas.activeScreen != LoginScreen.instance; i++) {
			Thread.sleep(20);
		}
		System.out.println("login " + (System.currentTimeMillis() - t) + " " + GameCanvas.activeScreen + " " + GameCanvas.speed + " " + GameCanvas.isSmallScreen + " " + GameCanvas.screenWidth);
	}
}
