/*
 * Builds the 48-slot key table in QWERTZ order, with Z at slot 18 and Y at 38, and returns a new
 * array per call; de_AT reuses it unchanged. Most keys pass a KeyEvent code before their two
 * strings. Slots 11, 23, 34 and 35 have no code, letters use the char form with nulls, and slots
 * 24 and 37 give raw integers.
 */
package com.seltetra.gui.main.keyboard.layouts;

import java.awt.event.KeyEvent;

import com.seltetra.gui.main.keyboard.Key;

public class de_DE implements IKeyboardLayout {
	
	public Key[] getKeys() {
		Key[] _keys = new Key[48];
		
		// Slots 0 and 12 use dead-key constants from KeyEvent rather than an ordinary character
		// key code.
		_keys[0] = new Key(KeyEvent.VK_DEAD_CIRCUMFLEX, "^", "°");
		_keys[1] = new Key(KeyEvent.VK_1, "1", "!");
		_keys[2] = new Key(KeyEvent.VK_2, "2", "\"");
		_keys[3] = new Key(KeyEvent.VK_3, "3", "§");
		_keys[4] = new Key(KeyEvent.VK_4, "4", "$");
		_keys[5] = new Key(KeyEvent.VK_5, "5", "%");
		_keys[6] = new Key(KeyEvent.VK_6, "6", "&");
		_keys[7] = new Key(KeyEvent.VK_7, "7", "/");
		_keys[8] = new Key(KeyEvent.VK_8, "8", "(");
		_keys[9] = new Key(KeyEvent.VK_9, "9", ")");
		_keys[10] = new Key(KeyEvent.VK_0, "0", "=");
		_keys[11] = new Key("ß", "?");
		_keys[12] = new Key(KeyEvent.VK_DEAD_ACUTE, "á", "à");
		
		_keys[13] = new Key('Q',null,null);
		_keys[14] = new Key('W',null,null);
		_keys[15] = new Key('E',null,null);
		_keys[16] = new Key('R',null,null);
		_keys[17] = new Key('T',null,null);
		_keys[18] = new Key('Z',null,null);
		_keys[19] = new Key('U',null,null);
		_keys[20] = new Key('I',null,null);
		_keys[21] = new Key('O',null,null);
		_keys[22] = new Key('P',null,null);
		_keys[23] = new Key("ü", "Ü");
		// Slots 24 and 37 pass raw integer codes rather than KeyEvent constants, and it_IT and
		// fr_FR reuse the same numbers at matching slots, so change them together.
		_keys[24] = new Key(521, "+", "*");
		
		_keys[25] = new Key('A',null,null);
		_keys[26] = new Key('S',null,null);
		_keys[27] = new Key('D',null,null);
		_keys[28] = new Key('F',null,null);
		_keys[29] = new Key('G',null,null);
		_keys[30] = new Key('H',null,null);
		_keys[31] = new Key('J',null,null);
		_keys[32] = new Key('K',null,null);
		_keys[33] = new Key('L',null,null);
		_keys[34] = new Key("ö", "Ö");
		_keys[35] = new Key("ä", "Ä");
		_keys[36] = new Key(KeyEvent.VK_QUOTE, "#","'");
		_keys[37] = new Key(153, "<", ">");
		
		_keys[38] = new Key('Y',null,null);
		_keys[39] = new Key('X',null,null);
		_keys[40] = new Key('C',null,null);
		_keys[41] = new Key('V',null,null);
		_keys[42] = new Key('B',null,null);
		_keys[43] = new Key('N',null,null);
		_keys[44] = new Key('M',null,null);
		_keys[45] = new Key(KeyEvent.VK_COMMA, ",", ";");
		_keys[46] = new Key(KeyEvent.VK_PERIOD, ".", ":");
		_keys[47] = new Key(KeyEvent.VK_MINUS, "-","_");
		
		return _keys;
	}
}
