/*
 * Loads every bitmap the table draws, each scaled twice through BasicBitmap: by rate, from the
 * width the images were drawn for to the chosen design width, and by main's screen ratios. The
 * constructor fixes rate and loads the single cards, the cursor and the buttons. loadCards then
 * loads the card sets and backs by resource name. recycleCards releases them again and does
 * nothing until loadCards has filled bmpCardBack.
 */
package com.game.good.carpet;

import java.util.Arrays;

/**
 * Loads the images, drawn for the largest design width, scaled by rate to the chosen design size
 * and by the canvas ratio to the screen.
 */
public class BitmapManager {

	/**
	 * rate is the design width over this width, so at the largest design rate is 1 and every
	 * smaller design shrinks the images.
	 */
	static final int IMAGE_BASE_WIDTH = BasicCanvas.DEFAULT_BASE_XXLARGE_WIDTH;

	Main main;
	/**
	 * Set once in the constructor, so main's base width must already be sized before a
	 * BitmapManager is made.
	 */
	float rate;

	BasicBitmap bmpCard0, bmpCard2, bmpCard3, bmpCard4, bmpCard5;
	BasicBitmap bmpCursor;
	BasicBitmap bmpBtnUndo, bmpBtnRestart, bmpBtnNewgame, bmpBtnOptions, bmpBtnQuit;
	BasicBitmap bmpBtnUndoBk, bmpBtnRestartBk, bmpBtnNewgameBk, bmpBtnOptionsBk, bmpBtnQuitBk;

	BasicBitmap[][] bmpCard;
	BasicBitmap[][] bmpCardBasic;
	BasicBitmap[][] bmpCardFace1;
	BasicBitmap[][] bmpCardFace2;
	BasicBitmap[] bmpCardBack;

	public BitmapManager(Main main) {
		this.main = main;
		rate = (float) main.getBaseWidth() / IMAGE_BASE_WIDTH;

		bmpCard0 = load(R.drawable.card0);
		// bmpCard2, bmpCard4 and bmpCard5 hold the same object as bmpCard0, so only two card
		// images are loaded here.
		bmpCard2 = bmpCard0;
		bmpCard3 = load(R.drawable.card3);
		bmpCard4 = bmpCard0;
		bmpCard5 = bmpCard0;
		bmpCursor = load(R.drawable.cursor);

		bmpBtnUndo = load(R.drawable.btn_undo);
		bmpBtnRestart = load(R.drawable.btn_restart);
		bmpBtnNewgame = load(R.drawable.btn_newgame);
		bmpBtnOptions = load(R.drawable.btn_options);
		bmpBtnQuit = load(R.drawable.btn_quit);
		bmpBtnUndoBk = load(R.drawable.btn_undo_bk);
		bmpBtnRestartBk = load(R.drawable.btn_restart_bk);
		bmpBtnNewgameBk = load(R.drawable.btn_newgame_bk);
		bmpBtnOptionsBk = load(R.drawable.btn_options_bk);
		bmpBtnQuitBk = load(R.drawable.btn_quit_bk);
	}

	BasicBitmap load(int res) {
		return new BasicBitmap(main, res, main.getRatioX(), main.getRatioY(), rate);
	}

	BasicBitmap load(String name) {
		// Resolves a drawable by name inside the app's own package, which lets loadSet build the
		// names in a loop.
		return load(main.getResources().getIdentifier(name, "drawable", main.getContext().getPackageName()));
	}

	// Images named name_suit_number, numbers from first on
	BasicBitmap[][] loadSet(String name, int first, int count) {
		// Row i holds suit i + 1, so loadSet("face", 11, 3) loads face_1_11 to face_4_13.
		BasicBitmap[][] set = new BasicBitmap[4][count];
		for(int i = 0; i < 4; i++)
			for(int j = 0; j < count; j++)
				set[i][j] = load(name + "_" + (i + 1) + "_" + (first + j));
		return set;
	}

	public void loadCards() {
		bmpCard = loadSet("card", 1, 13);
		bmpCardBasic = loadSet("basic", 1, 13);
		// Design 1's jack, queen and king are those of bmpCard
		bmpCardFace1 = new BasicBitmap[4][];
		for(int i = 0; i < 4; i++)
			bmpCardFace1[i] = Arrays.copyOfRange(bmpCard[i], 10, 13);
		bmpCardFace2 = loadSet("face", 11, 3);

		bmpCardBack = new BasicBitmap[4];
		for(int i = 0; i < bmpCardBack.length; i++)
			bmpCardBack[i] = load("back_" + (i + 1));
	}

	public void recycleCards() {
		if(bmpCardBack == null)
			return;

		// bmpCardFace1 is left out because its entries are bmpCard's objects, which this loop
		// already recycles.
		for(BasicBitmap[][] set : new BasicBitmap[][][] { bmpCard, bmpCardBasic, bmpCardFace2 })
			for(BasicBitmap[] list : set)
				for(BasicBitmap bmp : list)
					bmp.recycle();

		for(BasicBitmap bmp : bmpCardBack)
			bmp.recycle();
	}

}
