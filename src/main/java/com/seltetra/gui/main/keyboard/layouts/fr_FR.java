/*
 * Builds the 48-slot key table in AZERTY order and returns a new array per call. A and Z take
 * slots 13 and 14, Q starts the third row, M moves to 34, and the fourth row holds only the six
 * letters W through N. On the number row the first string is the symbol and the second the digit,
 * the reverse of the other layouts.
 */
package com.seltetra.gui.main.keyboard.layouts;

import java.awt.event.KeyEvent;

import com.seltetra.gui.main.keyboard.Key;

public class fr_FR implements IKeyboardLayout {

	public Key[] getKeys() {
		Key[] _keys = new Key[48];
		
		// Slot 0 has no key code and a null second string; it is the only two-string key across
		// these layouts with null there.
		_keys[0] = new Key("²", (String)null);
		_keys[1] = new Key(KeyEvent.VK_1, "&", "1");
		_keys[2] = new Key(KeyEvent.VK_2, "é", "2");
		_keys[3] = new Key(KeyEvent.VK_3, "\"", "3");
		_keys[4] = new Key(KeyEvent.VK_4, "'", "4");
		_keys[5] = new Key(KeyEvent.VK_5, "(", "5");
		_keys[6] = new Key(KeyEvent.VK_6, "-", "6");
		_keys[7] = new Key(KeyEvent.VK_7, "è", "7");
		_keys[8] = new Key(KeyEvent.VK_8, "_", "8");
		_keys[9] = new Key(KeyEvent.VK_9, "ç", "9");
		_keys[10] = new Key(KeyEvent.VK_0, "à", "0");
		_keys[11] = new Key(522, ")", "°");
		_keys[12] = new Key(KeyEvent.VK_EQUALS, "=", "+");
		
		_keys[13] = new Key('A',null,null);
		_keys[14] = new Key('Z',null,null);
		_keys[15] = new Key('E',null,null);
		_keys[16] = new Key('R',null,null);
		_keys[17] = new Key('T',null,null);
		_keys[18] = new Key('Y',null,null);
		_keys[19] = new Key('U',null,null);
		_keys[20] = new Key('I',null,null);
		_keys[21] = new Key('O',null,null);
		_keys[22] = new Key('P',null,null);
		_keys[23] = new Key(KeyEvent.VK_DEAD_CIRCUMFLEX, "^", "\u0308");
		_keys[24] = new Key(KeyEvent.VK_DOLLAR, "$", "£");
		
		_keys[25] = new Key('Q',null,null);
		_keys[26] = new Key('S',null,null);
		_keys[27] = new Key('D',null,null);
		_keys[28] = new Key('F',null,null);
		_keys[29] = new Key('G',null,null);
		_keys[30] = new Key('H',null,null);
		_keys[31] = new Key('J',null,null);
		_keys[32] = new Key('K',null,null);
		_keys[33] = new Key('L',null,null);
		_keys[34] = new Key('M',null,null);
		_keys[35] = new Key("ù", "%");
		// Slots 36 and 37 pass raw integer codes, and 153 matches de_DE and it_IT at the same
		// slot.
		_keys[36] = new Key(151, "*", "µ");
		_keys[37] = new Key(153, "<", ">");
		
		_keys[38] = new Key('W',null,null);
		_keys[39] = new Key('X',null,null);
		_keys[40] = new Key('C',null,null);
		_keys[41] = new Key('V',null,null);
		_keys[42] = new Key('B',null,null);
		// Slots 44 to 47 hold punctuation; 46 and 47 use raw integer codes 513 and 517 with no
		// KeyEvent constant.
		_keys[43] = new Key('N',null,null);
		_keys[44] = new Key(KeyEvent.VK_COMMA, ",", "?");
		_keys[45] = new Key(KeyEvent.VK_SEMICOLON, ";", ".");
		_keys[46] = new Key(513, ":", "/");
		_keys[47] = new Key(517, "!", "§");
		
		return _keys;
	}
}
