package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Rules the screens rest on: the pointer hit test, the text buffer, and the texts that the code puts around a number. */
public class UiRulesTest {
	/** A hit needs the pointer down (or released this frame, see LoginJobsTest's taps); the right and bottom edges count. */
	@Test
	public void pointerInRect() {
		GameCanvas.pointerX = -100;
		GameCanvas.pointerY = -100;
		GameCanvas.pointerPressed = false;
		assertFalse(GameCanvas.isPointerInRect(-110, -110, 20, 20));
		GameCanvas.pointerPressed = true;
		try {
			assertTrue(GameCanvas.isPointerInRect(-110, -110, 10, 10));
			assertTrue(GameCanvas.isPointerInRect(-100, -100, 0, 0));
			assertFalse(GameCanvas.isPointerInRect(-110, -110, 9, 10));
			assertFalse(GameCanvas.isPointerInRect(-110, -110, 10, 9));
			assertFalse(GameCanvas.isPointerInRect(-99, -100, 5, 5));
		} finally {
			GameCanvas.pointerPressed = false;
		}
	}

	/** A deleted range that holds the caret leaves it at the range's start; a text that the mode refuses leaves the buffer as it was. */
	@Test
	public void textBuffer() throws Exception {
		Headless.game();
		EditableText text = new EditableText(0, 10, "abcdef");
		text.cursor = 3;
		text.delete(2, 3);
		assertEquals(2, text.cursor);
		EditableText digits = new EditableText(2, 10, "12");
		assertThrows(IllegalArgumentException.class, () -> digits.setText("ab"));
		assertEquals("12", new String(digits.chars, 0, digits.length));
	}

	/** Members the code follows with a number or a name end with a space; units it puts straight after a number start with one. */
	@Test
	public void textsAroundNumbers() {
		assertTrue(new ItemMessage((byte) 1, (byte) 0, 5).message.contains(" 5 "));
		for (String before : new String[] {Strings.confirmPrefix(), Strings.getConfirmPrefix(), Strings.countPrefix(),
			Strings.sharePrefix(), Strings.limitExceeded(), Strings.getRenamePrompt(), Strings.maxReachedPrefix(),
			Strings.levelRequiredPrefix()}) {
			assertTrue("[" + before + "]", before.endsWith(" "));
		}
		for (String after : new String[] {Strings.unitSuffix(), Strings.countSuffix(), Strings.maxReachedSuffix(),
			Strings.rankSuffix(), Strings.getUnitSuffix(), Strings.getLevelWord(), Strings.getDaysWord(), Strings.currencyUnit(),
			Strings.daysUnit(), Strings.levelRequiredSuffix(), Strings.getUnitA()}) {
			assertTrue("[" + after + "]", after.startsWith(" "));
		}
	}
}
