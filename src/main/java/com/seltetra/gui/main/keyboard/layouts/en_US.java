/*
 * Builds the 48-slot key table in QWERTY order and returns a new array per call. Non-letter keys
 * pass a KeyEvent code and then two strings, and letters use the char form with nulls. Unlike
 * every other layout here, slot 36 is left null, so any code walking the array must skip null
 * entries.
 */
package com.seltetra.gui.main.keyboard.layouts;

import java.awt.event.KeyEvent;

import com.seltetra.gui.main.keyboard.Key;

public class en_US implements IKeyboardLayout {

	public Key[] getKeys() {
		// All 48 slots are allocated even though only 47 receive keys, which keeps index positions
		// aligned with the other layouts.
		Key[] _keys = new Key[48];
		
		// Slot 0 pairs "`" with "~", where en_GB pairs it with "¬".
		_keys[0] = new Key(KeyEvent.VK_BACK_QUOTE, "`", "~");
		_keys[1] = new Key(KeyEvent.VK_1, "1", "!");
		_keys[2] = new Key(KeyEvent.VK_2, "2", "@");
		_keys[3] = new Key(KeyEvent.VK_3, "3", "#");
		_keys[4] = new Key(KeyEvent.VK_4, "4", "$");
		_keys[5] = new Key(KeyEvent.VK_5, "5", "%");
		_keys[6] = new Key(KeyEvent.VK_6, "6", "^");
		_keys[7] = new Key(KeyEvent.VK_7, "7", "&");
		_keys[8] = new Key(KeyEvent.VK_8, "8", "*");
		_keys[9] = new Key(KeyEvent.VK_9, "9", "(");
		_keys[10] = new Key(KeyEvent.VK_0, "0", ")");
		_keys[11] = new Key(KeyEvent.VK_MINUS, "-", "_");
		_keys[12] = new Key(KeyEvent.VK_EQUALS, "=", "+");
		
		_keys[13] = new Key('Q',null,null);
		_keys[14] = new Key('W',null,null);
		_keys[15] = new Key('E',null,null);
		_keys[16] = new Key('R',null,null);
		_keys[17] = new Key('T',null,null);
		_keys[18] = new Key('Y',null,null);
		_keys[19] = new Key('U',null,null);
		_keys[20] = new Key('I',null,null);
		_keys[21] = new Key('O',null,null);
		_keys[22] = new Key('P',null,null);
		_keys[23] = new Key(KeyEvent.VK_OPEN_BRACKET,"[", "{");
		_keys[24] = new Key(KeyEvent.VK_CLOSE_BRACKET,"]", "}");
		
		_keys[25] = new Key('A',null,null);
		_keys[26] = new Key('S',null,null);
		_keys[27] = new Key('D',null,null);
		_keys[28] = new Key('F',null,null);
		_keys[29] = new Key('G',null,null);
		_keys[30] = new Key('H',null,null);
		_keys[31] = new Key('J',null,null);
		_keys[32] = new Key('K',null,null);
		_keys[33] = new Key('L',null,null);
		_keys[34] = new Key(KeyEvent.VK_SEMICOLON, ";", ":");
		_keys[35] = new Key(KeyEvent.VK_QUOTE, "\'","\"");
		// Null rather than a Key, so code reading slot 36 needs a null check before calling any
		// Key method on it.
		_keys[36] = null;
		_keys[37] = new Key(KeyEvent.VK_BACK_SLASH,"\\", "|");
		
		_keys[38] = new Key('Z',null,null);
		_keys[39] = new Key('X',null,null);
		_keys[40] = new Key('C',null,null);
		_keys[41] = new Key('V',null,null);
		_keys[42] = new Key('B',null,null);
		_keys[43] = new Key('N',null,null);
		_keys[44] = new Key('M',null,null);
		_keys[45] = new Key(KeyEvent.VK_COMMA, ",", "<");
		_keys[46] = new Key(KeyEvent.VK_PERIOD, ".", ">");
		_keys[47] = new Key(KeyEvent.VK_SLASH, "/", "?");
		
		return _keys;
	}
}
