import java.awt.event.KeyEvent;

/**
 * Acts as an abstraction interface for all the different
 * keyboard and mouse related input to be processed. Enables the Canvas
 * to process the input in the form of simple state enquiry.
 * (i.e) whether key is pressed, mouse positions
 * etc.
 */

class JavaInputManager
{
	public boolean[] m_bKeyState;
	public boolean[] m_bMouseState;

	// Maps the Java virtual key code to the TWKey index
	int[]	m_iKeyMap;

	public int		m_iMouseX = 0;
	public int		m_iMouseY = 0;

	// Both shift keys give VK_SHIFT: the canvas passes the right one as this code
	static final int VK_RIGHT_SHIFT = 0xFFFE;

	public JavaInputManager()
	{
		// Initially no keys are pressed
		// 0 - left mouse button
		// 1 - right mouse button
		m_bMouseState = new boolean[3];
		for (int i=0; i < 3; i++)
		{
			m_bMouseState[i] = false;
		}

		m_bKeyState = new boolean[256];
		for (int i=0; i < 256; i++)
		{
			m_bKeyState[i] = false;
		}
		
		// Setup key map
		// Setting the key index for each character
		m_iKeyMap = new int[65535];
		for (int i=0; i < 65535; i++)
		{
			m_iKeyMap[i] = 0;
		}

		m_iKeyMap[KeyEvent.VK_ESCAPE] = 1;
	// 2-11 are number keys 1 to 0. handled later.
		m_iKeyMap[KeyEvent.VK_ENTER] = 28;
		m_iKeyMap[KeyEvent.VK_SPACE] = 57;
		m_iKeyMap[KeyEvent.VK_UP] = 200;
		m_iKeyMap[KeyEvent.VK_LEFT] = 203;
		m_iKeyMap[KeyEvent.VK_RIGHT] = 205;
		m_iKeyMap[KeyEvent.VK_DOWN] = 208;

		m_iKeyMap[KeyEvent.VK_1 ] = 2;
		m_iKeyMap[KeyEvent.VK_2 ] = 3;
		m_iKeyMap[KeyEvent.VK_3 ] = 4;
		m_iKeyMap[KeyEvent.VK_4 ] = 5;
		m_iKeyMap[KeyEvent.VK_5 ] = 6;
		m_iKeyMap[KeyEvent.VK_6 ] = 7;
		m_iKeyMap[KeyEvent.VK_7 ] = 8;
		m_iKeyMap[KeyEvent.VK_8 ] = 9;
		m_iKeyMap[KeyEvent.VK_9 ] = 10;
		m_iKeyMap[KeyEvent.VK_0 ] = 11;
		m_iKeyMap[KeyEvent.VK_MINUS] = 12;
		m_iKeyMap[KeyEvent.VK_EQUALS] = 13;
		m_iKeyMap[KeyEvent.VK_BACK_SPACE] =14;

	// Tab
		m_iKeyMap[KeyEvent.VK_TAB] = 15;

	// Q W E R T Y U I O P
		m_iKeyMap[KeyEvent.VK_Q] = 16;
		m_iKeyMap[KeyEvent.VK_W] = 17;
		m_iKeyMap[KeyEvent.VK_E] = 18;
		m_iKeyMap[KeyEvent.VK_R] = 19;
		m_iKeyMap[KeyEvent.VK_T] = 20;
		m_iKeyMap[KeyEvent.VK_Y] = 21;
		m_iKeyMap[KeyEvent.VK_U] = 22;
		m_iKeyMap[KeyEvent.VK_I] = 23;
		m_iKeyMap[KeyEvent.VK_O] = 24;
		m_iKeyMap[KeyEvent.VK_P] = 25;
		m_iKeyMap[KeyEvent.VK_BRACELEFT] = 26;
		m_iKeyMap[KeyEvent.VK_BRACERIGHT] = 27;

	// Control
		m_iKeyMap[KeyEvent.VK_CONTROL] = 29;

	// A S D F G H J K L ; '
		m_iKeyMap[KeyEvent.VK_A] = 30;
		m_iKeyMap[KeyEvent.VK_S] = 31;
		m_iKeyMap[KeyEvent.VK_D] = 32;
		m_iKeyMap[KeyEvent.VK_F] = 33;
		m_iKeyMap[KeyEvent.VK_G] = 34;
		m_iKeyMap[KeyEvent.VK_H] = 35;
		m_iKeyMap[KeyEvent.VK_J] = 36;
		m_iKeyMap[KeyEvent.VK_K] = 37;
		m_iKeyMap[KeyEvent.VK_L] = 38;
		m_iKeyMap[KeyEvent.VK_SEMICOLON] = 39;
		m_iKeyMap[KeyEvent.VK_QUOTE] = 40;
		m_iKeyMap[KeyEvent.VK_DEAD_GRAVE] = 41;

	// Shift
		m_iKeyMap[KeyEvent.VK_SHIFT] = 42;
		m_iKeyMap[KeyEvent.VK_BACK_SLASH] = 43;

	// Z X C V B N M , . /
		m_iKeyMap[KeyEvent.VK_Z] = 44;
		m_iKeyMap[KeyEvent.VK_X] = 45;
		m_iKeyMap[KeyEvent.VK_C] = 46;
		m_iKeyMap[KeyEvent.VK_V] = 47;
		m_iKeyMap[KeyEvent.VK_B] = 48;
		m_iKeyMap[KeyEvent.VK_N] = 49;
		m_iKeyMap[KeyEvent.VK_M] = 50;
		m_iKeyMap[KeyEvent.VK_COMMA] = 51;
		m_iKeyMap[KeyEvent.VK_PERIOD] = 52;
		m_iKeyMap[KeyEvent.VK_SLASH] = 53;
		m_iKeyMap[VK_RIGHT_SHIFT] = 54;	// (Right Shift)

	// Num *
		m_iKeyMap[KeyEvent.VK_MULTIPLY] = 55;

		m_iKeyMap[KeyEvent.VK_ALT] = 56;		// 56 Alt
		m_iKeyMap[KeyEvent.VK_SPACE] = 57;		//57 Space
		m_iKeyMap[KeyEvent.VK_CAPS_LOCK] = 58;	// caps lock

		m_iKeyMap[KeyEvent.VK_F1] = 59;		// F1
		m_iKeyMap[KeyEvent.VK_F2] = 60;		// F2
		m_iKeyMap[KeyEvent.VK_F3] = 61;		// F3
		m_iKeyMap[KeyEvent.VK_F4] = 62;		// F4
		m_iKeyMap[KeyEvent.VK_F5] = 63;		// F5
		m_iKeyMap[KeyEvent.VK_F6] = 64;		// F6
		m_iKeyMap[KeyEvent.VK_F7] = 65;		// F7
		m_iKeyMap[KeyEvent.VK_F8] = 66;		// F8
		m_iKeyMap[KeyEvent.VK_F9] = 67;		// F9
		m_iKeyMap[KeyEvent.VK_F10] = 68;	// F10

		m_iKeyMap[KeyEvent.VK_NUM_LOCK] = 69;	// Num Lock
		m_iKeyMap[KeyEvent.VK_SCROLL_LOCK] = 70;	// scroll lock

		m_iKeyMap[KeyEvent.VK_NUMPAD7] = 71;	// 71 Num Home
		m_iKeyMap[KeyEvent.VK_NUMPAD8] = 72;	// 72 Num Up Arrow
		m_iKeyMap[KeyEvent.VK_NUMPAD9] = 73;	// 73 Num PgUp

		m_iKeyMap[KeyEvent.VK_SUBTRACT] = 74;	// 74 Num -

		m_iKeyMap[KeyEvent.VK_NUMPAD4] = 75;	// 75 Num Left Arrow
		m_iKeyMap[KeyEvent.VK_NUMPAD5] = 76;	// 76 Center Key
		m_iKeyMap[KeyEvent.VK_NUMPAD6] = 77;	// 77 Num Right Arrow

		m_iKeyMap[KeyEvent.VK_ADD] = 78;	// 78 Num +

		m_iKeyMap[KeyEvent.VK_NUMPAD1] = 79;	// 79 Num End
		m_iKeyMap[KeyEvent.VK_NUMPAD2] = 80;	// 80 Num Down Arrow
		m_iKeyMap[KeyEvent.VK_NUMPAD3] = 81;	// 81 Num PgDn

		m_iKeyMap[KeyEvent.VK_NUMPAD0] = 82;	// 82 Num Ins
		m_iKeyMap[KeyEvent.VK_DECIMAL] = 83;		// 83 Num Del

		m_iKeyMap[KeyEvent.VK_F11] = 87;		//F11
		m_iKeyMap[KeyEvent.VK_F12] = 88;		//F12

		m_iKeyMap[KeyEvent.VK_F13] = 100;		//F13
		m_iKeyMap[KeyEvent.VK_F14] = 101;		//F14
		m_iKeyMap[KeyEvent.VK_F15] = 102;		//F15

		m_iKeyMap[KeyEvent.VK_KANA] = 112;	// Hiragana
		m_iKeyMap[KeyEvent.VK_CONVERT] = 121;
		m_iKeyMap[KeyEvent.VK_NONCONVERT] = 123;

		m_iKeyMap[KeyEvent.VK_AT] = 145;
		m_iKeyMap[KeyEvent.VK_COLON] = 146;
		m_iKeyMap[KeyEvent.VK_STOP] = 149;

		m_iKeyMap[KeyEvent.VK_PAUSE] = 197;
		m_iKeyMap[KeyEvent.VK_HOME] = 198;
		m_iKeyMap[KeyEvent.VK_END] = 207;
		m_iKeyMap[KeyEvent.VK_INSERT] = 210;
		m_iKeyMap[KeyEvent.VK_DELETE] = 211;
		m_iKeyMap[KeyEvent.VK_WINDOWS] = 220;
	}
	
	/**
	 * Marks the mapped key as pressed.
	 * @param keyCode is the virtual key code of the
	 * key pressed
	 */
	void OnKeyPressed (int keyCode)
	{
		m_bKeyState[m_iKeyMap[keyCode]] = true;
	}
	
	/**
	 * Marks the mapped key as released.
	 * @param keyCode is the virtual key code of the
	 * key released
	 */
	void OnKeyReleased (int keyCode)
	{
		m_bKeyState[m_iKeyMap[keyCode]] = false;
	}

	// MOUSE INPUT
	void OnMouseLeftButton (boolean bPressed)
	{
		m_bMouseState[0] = bPressed;
	}

	void OnMouseRightButton (boolean bPressed)
	{
		m_bMouseState[1] = bPressed;
	}
}
