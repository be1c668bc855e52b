/*
 * Draws a solitaire table on the holder's canvas and turns taps and drags into card moves on the
 * engine's CardLayout. The table has a stock pile (pile1), a face-up pile (pile2), a 5x4 grid
 * (pile3) and four foundations (pile4). initBitmap must run before drawing, and drawLayout must
 * run before input is handled, because each draw records every pile's screen position into the
 * DrawBitmap fields that hit tests and animations read later. The selection flags are shared by
 * the click handlers and by getSelectedCard, popSelectedCard, cancelSelectedCard and
 * getSelectedBitmap. Each move changes the layout, plays a blocking animation, then passes the
 * layout to engine.addLayout.
 */
package com.game.good.carpet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/*
 * カードレイアウトを描画するパネル
 * タッチ操作に対する処理
 * ボタンを押した時の処理
 */
public class PanelView {

	//カードの画像
	DrawBitmap[][] bmpCard = new DrawBitmap[4][13];
	/**
	 * Hit areas for the grid cells, built from the bmpCard0 image so each one has a card's size;
	 * drawLayout moves them onto their cells for containsPos and for animation start and end
	 * points.
	 */
	DrawBitmap[][] bmpPile3 = new DrawBitmap[5][4];
	/**
	 * Hit areas and animation targets for the four foundations, positioned by drawLayout.
	 */
	DrawBitmap[] bmpPile4 = new DrawBitmap[4];

	/**
	 * bmpCard0 is drawn under every face image as the card base, bmpCard3 replaces it under a
	 * selected card in tap control (control 1), and bmpCard5 only supplies the base card width and
	 * height.
	 */
	DrawBitmap bmpCard0, bmpCard2, bmpCard3;
	DrawBitmap bmpCard4, bmpCard5;
	/**
	 * bmpCard1 holds the chosen card back; bmpCursor is the guide marker drawn over playable
	 * cards.
	 */
	DrawBitmap bmpCard1, bmpCursor;
	/**
	 * Hit areas for the stock and the face-up pile; they are not drawn directly, only positioned
	 * and tested.
	 */
	DrawBitmap bmpPile1, bmpPile2;
	DrawBitmap bmpBtnUndo, bmpBtnRestart, bmpBtnNewgame, bmpBtnOptions, bmpBtnQuit;

	//選択中のカードの状態
	boolean isSelected;
	/**
	 * While isSelected is true, exactly one of isSelectedPile2 and isSelectedPile3 marks the
	 * source, because both are set only when nothing is selected and initSelect clears them
	 * together.
	 */
	boolean isSelectedPile2;
	boolean[][] isSelectedPile3 = new boolean[5][4];
	/**
	 * Hit area of the selected card's source; the drag code measures the grab offset from its
	 * position.
	 */
	DrawBitmap selectedBitmap;

	//ドラッグ操作の場合に動かすカードの位置を調整するためのもの
	Card selectedCard;
	/**
	 * Offset from the touch point to the dragged card's top-left, fixed on the first move so the
	 * card does not jump to the finger.
	 */
	int selectedDiffX, selectedDiffY;

	//カードなどの位置
	int posPile1X, posPile1Y;
	int posPile2X, posPile2Y;
	/**
	 * posDiffY is the downward shift that getDiffY applies to the whole layout when the button row
	 * is hidden.
	 */
	int posPile3Y, posDiffY;
	int posBtnUndoX, posBtnRestartX, posBtnNewgameX, posBtnOptionsX, posBtnQuitX;

	//初期カード位置
	int baseStartX;

	//カードの幅と高さ
	int baseCardWidth, baseCardHeight;

	Main main;

	//モーションの時間
	int motionTimeA, motionTimeB, motionTimeC;

	/**
	 * Set while the win dialog is up, so the win check in drawView does not open it again on each
	 * redraw.
	 */
	boolean showDialog;		//ゲームクリア後のメッセージ表示中


	public PanelView(Main m){
		main = m;
		showDialog = false;
	}

	//カードなどの位置を設定
	public void initPos() {

		// Fixed pixel positions for each screen size class; any size not matched takes the last
		// branch.
		if(main.size() == BasicCanvas.SIZE_XXLARGE) {
			posPile1X = 36;
			posPile1Y = 30;
			posPile2X = 231;
			posPile2Y = 30;
			posPile3Y = 355;
			posBtnUndoX = 13;
			posBtnRestartX = 251;
			posBtnNewgameX = 489;
			posBtnOptionsX = 727;
			posBtnQuitX = 965;
			posDiffY = 124;
		} else if(main.size() == BasicCanvas.SIZE_XLARGE) {
			posPile1X = 15;
			posPile1Y = 20;
			posPile2X = 147;
			posPile2Y = 20;
			posPile3Y = 225;
			posBtnUndoX = 9;
			posBtnRestartX = 167;
			posBtnNewgameX = 325;
			posBtnOptionsX = 483;
			posBtnQuitX = 641;
			posDiffY = 82;
		} else if(main.size() == BasicCanvas.SIZE_LARGE) {
			posPile1X = 7;
			posPile1Y = 11;
			posPile2X = 86;
			posPile2Y = 11;
			posPile3Y = 136;
			posBtnUndoX = 8;
			posBtnRestartX = 102;
			posBtnNewgameX = 196;
			posBtnOptionsX = 290;
			posBtnQuitX = 384;
			posDiffY = 52;
		} else {
			posPile1X = 16;
			posPile1Y = 3;
			posPile2X = 65;
			posPile2Y = 3;
			posPile3Y = 69;
			posBtnUndoX = 3;
			posBtnRestartX = 66;
			posBtnNewgameX = 129;
			posBtnOptionsX = 192;
			posBtnQuitX = 255;
			posDiffY = 31;
		}

	}

	void setMotion(){

		// Settings 1 to 3 give slow to fast durations; any other value gives zeros, which makes
		// each runMotion method return at once.
		if(main.settings.getAnimation() == 1) {
			motionTimeA = 800;
			motionTimeB = 600;
			motionTimeC = 200;
		} else if(main.settings.getAnimation() == 2) {
			motionTimeA = 500;
			motionTimeB = 300;
			motionTimeC = 150;
		} else if(main.settings.getAnimation() == 3) {
			motionTimeA = 200;
			motionTimeB = 120;
			motionTimeC = 70;
		} else {
			motionTimeA = 0;
			motionTimeB = 0;
			motionTimeC = 0;
		}

	}

	//ボタンを表示しない場合のカードレイアウトのオフセット量
	int getDiffY(){
		// With buttons shown the layout keeps its base positions; with them hidden it moves down,
		// for example by 82 px at SIZE_XLARGE.
		if(main.settings.getButtons())
			return 0;
		else
			return posDiffY;
	}

	//ビットマップの初期化
	public void initBitmap() {

		// Positions and all images are rebuilt together, so a size or settings change takes effect
		// in one call.
		initPos();

		initBitmapCardImages();
		initBitmapButtonImages();

		BitmapManager bm = main.getBitmapManager();

		bmpCard0 = new DrawBitmap(bm.bmpCard0);
		bmpCard2 = new DrawBitmap(bm.bmpCard2);
		bmpCard3 = new DrawBitmap(bm.bmpCard3);
		bmpCard4 = new DrawBitmap(bm.bmpCard4);
		bmpCard5 = new DrawBitmap(bm.bmpCard5);
		bmpCursor = new DrawBitmap(bm.bmpCursor);
		// The stock and face-up hit areas reuse the card base image only to get a card-sized
		// rectangle.
		bmpPile1 = new DrawBitmap(bm.bmpCard0);
		bmpPile2 = new DrawBitmap(bm.bmpCard0);

		for(int x = 0; x < 5; x++)
			for(int y = 0; y < 4; y++)
				bmpPile3[x][y] = new DrawBitmap(bm.bmpCard0);

		for(int i = 0; i < 4; i++)
			bmpPile4[i] = new DrawBitmap(bm.bmpCard0);

		// Any drag state is dropped because the hit areas it referred to were just replaced.
		selectedBitmap = null;
		selectedCard = null;

		// baseStartX centres seven card widths, matching the seven columns (-1 to 5) drawn by
		// drawLayout.
		baseCardWidth = bmpCard5.getWidth();
		baseCardHeight = bmpCard5.getHeight();
		baseStartX = main.getCenterPos(baseCardWidth, 7);

	}

	//カード画像の読み込み
	public void initBitmapCardImages(){

		BitmapManager bm = main.getBitmapManager();

		// Old card bitmaps are recycled before the new set is loaded.
		bm.recycleCards();
		bm.loadCards();

		// Face setting 3 uses the basic images for all 52 cards; otherwise the standard set is
		// used and numbers 11 to 13 are replaced from face set 1 or 2.
		if(main.settings.getCardFace() == 3) {

			for(int i = 0; i < 4; i++)
				for(int j = 0; j < 13; j++)
					bmpCard[i][j] = new DrawBitmap(bm.bmpCardBasic[i][j]);

		} else {

			for(int i = 0; i < 4; i++)
				for(int j = 0; j < 13; j++)
					bmpCard[i][j] = new DrawBitmap(bm.bmpCard[i][j]);

			BasicBitmap[][] bmp;

			if(main.settings.getCardFace() == 1)
				bmp = bm.bmpCardFace1;
			else
				bmp = bm.bmpCardFace2;

			// The face sets hold three images per suit: j = 11 writes bmpCard[i][10] from
			// bmp[i][0], and j = 13 writes bmpCard[i][12] from bmp[i][2].
			for(int i = 0; i < 4; i++)
				for(int j = 11; j <= 13; j++)
					bmpCard[i][j - 1] = new DrawBitmap(bmp[i][j - 11]);

		}

		// The card-back setting is 1-based; the image array is 0-based.
		int i = main.settings.getCardBack() - 1;
		bmpCard1 = new DrawBitmap(bm.bmpCardBack[i]);

	}

	//ボタン画像の読み込み
	public void initBitmapButtonImages(){

		BitmapManager bm = main.getBitmapManager();

		// Background 1 uses the plain button images, and every other background uses the Bk set;
		// drawButton paints a black strip behind the buttons under the same condition.
		if(main.settings.getBackgroundColor() == 1) {

			bmpBtnUndo = new DrawBitmap(bm.bmpBtnUndo);
			bmpBtnRestart = new DrawBitmap(bm.bmpBtnRestart);
			bmpBtnNewgame = new DrawBitmap(bm.bmpBtnNewgame);
			bmpBtnOptions = new DrawBitmap(bm.bmpBtnOptions);
			bmpBtnQuit = new DrawBitmap(bm.bmpBtnQuit);

		} else {

			bmpBtnUndo = new DrawBitmap(bm.bmpBtnUndoBk);
			bmpBtnRestart = new DrawBitmap(bm.bmpBtnRestartBk);
			bmpBtnNewgame = new DrawBitmap(bm.bmpBtnNewgameBk);
			bmpBtnOptions = new DrawBitmap(bm.bmpBtnOptionsBk);
			bmpBtnQuit = new DrawBitmap(bm.bmpBtnQuitBk);

		}

	}

	//画面の描画
	public void drawView(){

		// Nothing is drawn until main.initBitmap is set; a null canvas returns without posting and
		// skips the win check.
		if(main.initBitmap) {
			synchronized (main.getHolder()) {

				Canvas canvas = main.getHolder().lockCanvas();
				if (canvas == null)
					return;

				// Draw order matters: the guide cursor is drawn last so it stays on top of the
				// cards and buttons.
				drawBackground(canvas);
				drawLayout(canvas);
				drawButton(canvas);
				drawGuideCursor(canvas);

				main.getHolder().unlockCanvasAndPost(canvas);

			}

			// The win dialog is opened only after the frame is posted, and only once, through
			// showDialog.
			if(!showDialog && main.engine.isCleared())
				showMessage();
		}

	}

	//カードのレイアウト取得して描画
	void drawLayout(Canvas canvas) {

		CardLayout layout = main.engine.getCardLayout();

		int x, y;
		Card[] list;

		// Every stock card is drawn at the same spot as a card back, so the stock looks like one
		// back and an empty stock draws nothing.
		x = posPile1X;
		y = posPile1Y + getDiffY();

		list = layout.getPile1().getAll();
		for(int i = 0; i < list.length; i++)
			main.drawBitmap(canvas, bmpCard1, x, y);

		// The hit area is positioned even when the stock is empty.
		main.setPosition(bmpPile1, x, y);

		x = posPile2X;
		y = posPile2Y + getDiffY();

		list = layout.getPile2().getAll();

		// Face-up cards are stacked at one spot, so the last card in the list is the visible top
		// card.
		for(int i = 0; i < list.length; i++) {
			int suit = list[i].getSuit();
			int number = list[i].getNumber();

			if(isSelectedPile2 && main.settings.getControl() == 1)
				main.drawBitmap(canvas, bmpCard3, x, y);
			else
				main.drawBitmap(canvas, bmpCard0, x, y);

			main.drawBitmap(canvas, bmpCard[suit - 1][number - 1], x, y);
		}

		main.setPosition(bmpPile2, x, y);

		// In the loop below, columns -1 and 5 hold the foundations and columns 0 to 4 hold the
		// grid. Foundations sit at rows 1 and 2, shifted half a card up and down. With card height
		// H, they are placed at 0.5H and 2.5H below the grid top, two card heights apart.
		int halfCardHeight = (int)(baseCardHeight / 2.0f);

		for(int i = -1; i <= 5; i++){
			for(int j = 0; j < 4; j++){

				x = baseStartX + baseCardWidth * (i + 1);
				// The y value already includes getRatioY, so this loop uses the WithoutRatio draw
				// and position calls.
				y = (int)((posPile3Y + getDiffY()) * main.getRatioY()) + baseCardHeight * j;

				if(i == -1 || i == 5){
					if(i == -1 && j == 1){

						drawPile(canvas, layout.getPile4()[0], x, y - halfCardHeight);
						main.setPositionWithoutRatio(bmpPile4[0], x, y - halfCardHeight);

					}else if(i == 5 && j == 1){

						drawPile(canvas, layout.getPile4()[1], x, y - halfCardHeight);
						main.setPositionWithoutRatio(bmpPile4[1], x, y - halfCardHeight);

					}else if(i == -1 && j == 2){

						drawPile(canvas, layout.getPile4()[2], x, y + halfCardHeight);
						main.setPositionWithoutRatio(bmpPile4[2], x, y + halfCardHeight);

					}else if(i == 5 && j == 2){

						drawPile(canvas, layout.getPile4()[3], x, y + halfCardHeight);
						main.setPositionWithoutRatio(bmpPile4[3], x, y + halfCardHeight);

					}
				}else{

					// Empty grid cells are skipped, so their hit areas keep the position they last
					// received.
					Card c = layout.getPile3()[i][j];
					if(c == null)
						continue;

					int suit = c.getSuit();
					int number = c.getNumber();

					if(isSelectedPile3[i][j] && main.settings.getControl() == 1)
						main.drawBitmapWithoutRatio(canvas, bmpCard3, x, y);
					else
						main.drawBitmapWithoutRatio(canvas, bmpCard0, x, y);

					main.drawBitmapWithoutRatio(canvas, bmpCard[suit - 1][number - 1], x, y);

					// The cell position is recorded for tap hit tests and as the start or end
					// point of a slide.
					main.setPositionWithoutRatio(bmpPile3[i][j], x, y);
				}

			}
		}

	}

	//カードの山を描画
	void drawPile(Canvas canvas, CardPile pile, int x, int y){

		// All cards are drawn at the same point in list order, so the last one shows; an empty
		// pile draws nothing.
		Card[] list = pile.getAll();

		for(int i = 0; i < list.length; i++) {
			int suit = list[i].getSuit();
			int number = list[i].getNumber();

			main.drawBitmapWithoutRatio(canvas, bmpCard0, x, y);

			main.drawBitmapWithoutRatio(canvas, bmpCard[suit - 1][number - 1], x, y);
		}

	}

	//ボタンを描画
	void drawButton(Canvas canvas){

		if(main.settings.getButtons()) {
			// The button row sits at the bottom edge, one button height above the canvas height.
			int posBtnY = main.getCanvasHeight() - bmpBtnUndo.getHeight();

			if(main.settings.getBackgroundColor() != 1) {
				Paint paint = new Paint();
				paint.setColor(Color.BLACK);
				Rect rect = new Rect(0, posBtnY, main.getWidth(), main.getHeight());
				canvas.drawRect(rect, paint);
			}

			main.drawBitmapWithoutStartY(canvas, bmpBtnUndo, posBtnUndoX, posBtnY);
			main.drawBitmapWithoutStartY(canvas, bmpBtnRestart, posBtnRestartX, posBtnY);
			main.drawBitmapWithoutStartY(canvas, bmpBtnNewgame, posBtnNewgameX, posBtnY);
			main.drawBitmapWithoutStartY(canvas, bmpBtnOptions, posBtnOptionsX, posBtnY);
			main.drawBitmapWithoutStartY(canvas, bmpBtnQuit, posBtnQuitX, posBtnY);
		}

	}

	//背景色を描画
	void drawBackground(Canvas canvas){

		int index = main.settings.getBackgroundColor();
		int color;

		// Background index 35 means a custom RGB colour from settings; every other index is looked
		// up in BackgroundColor.
		if(index == 35) {
			int red = main.settings.getBackgroundColorRed();
			int green = main.settings.getBackgroundColorGreen();
			int blue = main.settings.getBackgroundColorBlue();
			color = Color.rgb(red, green, blue);
		} else {
			color = BackgroundColor.getColor(index);
		}

		canvas.drawColor(color);

	}

	//カード選択ガイドの表示
	void drawGuideCursor(Canvas canvas){

		if(main.settings.getGuide()) {

			CardLayout layout = main.engine.getCardLayout();

			// With nothing selected, the guide marks the stock if it has cards, plus every face-up
			// top card or grid card that fits some foundation; with a card selected, it marks each
			// foundation that card fits.
			if(!isSelected) {

				if(layout.getPile1().size() > 0)
					main.drawBitmap(canvas, bmpCursor, posPile1X, posPile1Y + getDiffY());

				if(layout.getPile2().size() > 0) {

					// The marker is drawn once for each matching foundation, but always at the
					// same spot.
					for(int k = 0; k < 4; k++) {
						Card cardA = layout.getPile2().getTopCard();
						Card cardB = layout.getPile4()[k].getTopCard();

						if(checkPile4(cardA, cardB))
							main.drawBitmap(canvas, bmpCursor, posPile2X, posPile2Y + getDiffY());
					}

				}

				for(int i = 0; i < 5; i++) {
					for(int j = 0; j < 4; j++) {

						Card cardA = layout.getPile3()[i][j];

						if(cardA != null) {

							for(int k = 0; k < 4; k++) {
								Card cardB = layout.getPile4()[k].getTopCard();

								if(checkPile4(cardA, cardB))
									main.drawBitmapWithoutRatio(canvas, bmpCursor,
											bmpPile3[i][j].getPosX(), bmpPile3[i][j].getPosY());
							}

						}

					}
				}

			} else {

				for(int k = 0; k < 4; k++) {
					Card cardA;

					// During a drag the card has already been popped from the layout, so
					// getSelectedCard would miss it; the held selectedCard is used instead.
					if(selectedCard != null)
						cardA = selectedCard;
					else
						cardA = getSelectedCard();

					Card cardB = layout.getPile4()[k].getTopCard();

					if(checkPile4(cardA, cardB))
						main.drawBitmapWithoutRatio(canvas, bmpCursor,
								bmpPile4[k].getPosX(), bmpPile4[k].getPosY());
				}

			}
		}

	}

	//ゲームクリア
	void showMessage(){

		// The flag is set before counting the win, so the win is counted and saved once per
		// dialog.
		showDialog = true;

		main.stats.countWins();
		main.stats.save();

		LayoutInflater factory = LayoutInflater.from(main.context);
		// The dialog view shows the elapsed time, the move count and the total wins after this win
		// is counted.
		View view = factory.inflate(R.layout.dialog,
				main.context.findViewById(R.id.layout_root));

		TextView txtTime = view.findViewById(R.id.dlg_time);
		txtTime.setText(getTime());

		TextView txtMoves = view.findViewById(R.id.dlg_moves);
		txtMoves.setText(String.valueOf(main.engine.getMoves()));

		TextView txtWins = view.findViewById(R.id.dlg_wins);
		txtWins.setText(String.valueOf(main.stats.getWins()));

		AlertDialog.Builder builder = new AlertDialog.Builder(main.context);
		builder.setView(view);
		builder.setTitle(R.string.str_congratulations);
		builder.setPositiveButton(R.string.str_close, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Closing starts a new game without confirmation and redraws; the flag check keeps
				// a repeated click from starting another game.
				if(showDialog) {
					showDialog = false;
					clickNewgame(false);
					drawView();
					dialog.dismiss();
				}
			}
		});
		builder.show();

	}

	//ゲームの経過時間
	String getTime(){

		long time = main.engine.getTime();
		long hours, minutes, seconds;
		long a, b;
		int c;

		// Splits milliseconds into hours, minutes and seconds. For example, 3,725,000 ms gives 1
		// h, 2 min and 5 s, shown as 1, 02 and 05 with the unit strings. Leading units that are
		// zero are left out, and under a minute the seconds are not padded.
		hours = time / (1000 * 60 * 60);
		a = hours * 1000 * 60 * 60;
		minutes = (time - a) / (1000 * 60);
		b = minutes * 1000 * 60;
		seconds = (time - a - b) / 1000;

		String str1, str2, str3;

		if(minutes == 0 && hours == 0) {
			str1 = String.valueOf(seconds);
		} else {
			// Padding works by prepending two zeros and keeping the last two characters: 5 becomes
			// "005", which becomes "05".
			str1 = "00" + String.valueOf(seconds);
			c = str1.length();
			str1 = str1.substring(c - 2, c);
		}

		if(hours == 0) {
			str2 = String.valueOf(minutes);
		} else {
			str2 = "00" + String.valueOf(minutes);
			c = str2.length();
			str2 = str2.substring(c - 2, c);
		}

		str3 = String.valueOf(hours);

		String result = str1 + main.getResources().getString(R.string.str_second);

		if(minutes != 0 || hours != 0)
			result = str2 + main.getResources().getString(R.string.str_minute) + result;

		if(hours != 0)
			result = str3 + main.getResources().getString(R.string.str_hour) + result;

		return result;
	}

	/**
	 * ratio is the animation progress from 0 to 1, computed in runMotionA.
	 */
	class MotionA{
		Card card;
		float ratio;
	}

	class MotionB{
		Card card;
		float ratio;
	}

	class MotionC{
		Card card;
		float ratio;
		/**
		 * Start and end pixel positions for the slide, taken from two hit areas.
		 */
		int sx, sy, ex, ey;
	}

	//Pile1のカードからPile2にカードが移動するモーション
	void drawMotionA(MotionA m){

		Canvas canvas = main.getHolder().lockCanvas();
		if(canvas == null)
			return;

		drawBackground(canvas);
		drawLayout(canvas);
		drawButton(canvas);

		// The card slides from the stock x to the face-up x. In the first half the back is drawn
		// with a rate falling from 1 to 0, and in the second half the face with a rate rising from
		// 0 to 1. For example, ratio 0.25 draws the back at rate 0.5, and ratio 0.75 draws the
		// face at 0.5.
		int diffx = posPile2X - posPile1X;
		int sx = posPile1X + (int)(m.ratio * diffx);
		int sy = posPile1Y + getDiffY();
		int suit = m.card.getSuit();
		int number = m.card.getNumber();

		float half = 0.5f;

		if(half > m.ratio) {
			float rate = (half - m.ratio) / half;
			main.drawBitmapResize(canvas, bmpCard1, sx, sy, rate, 1.0f);
		} else {
			float rate = (m.ratio - half) / (1.0f - half);
			main.drawBitmapResize(canvas, bmpCard0, sx, sy, rate, 1.0f);
			main.drawBitmapResize(canvas, bmpCard[suit - 1][number - 1], sx, sy, rate, 1.0f);
		}

		main.getHolder().unlockCanvasAndPost(canvas);

	}

	//Pile1の位置でカードを裏返すモーション
	void drawMotionB(MotionB m){

		Canvas canvas = main.getHolder().lockCanvas();
		if(canvas == null)
			return;

		drawBackground(canvas);
		drawLayout(canvas);
		drawButton(canvas);

		int suit = m.card.getSuit();
		int number = m.card.getNumber();

		// The flip is drawn at baseStartX. The drawn card is offset right by (1 - rate) of half a
		// card width, so at rate 0.5 it moves a quarter card width.
		int sy = (int)((posPile1Y + getDiffY()) * main.getRatioY());
		float half = 0.5f;
		int w = baseCardWidth / 2;

		if(half > m.ratio) {
			float rate = (half - m.ratio) / half;
			int diff = (int)((1.0f - rate) * w);
			main.drawBitmapResizeWithoutRatio(canvas, bmpCard1, baseStartX + diff, sy, rate, 1.0f);
		} else {
			float rate = (m.ratio - half) / (1.0f - half);
			int diff = (int)((1.0f - rate) * w);
			main.drawBitmapResizeWithoutRatio(canvas, bmpCard0, baseStartX + diff, sy, rate, 1.0f);
			main.drawBitmapResizeWithoutRatio(canvas, bmpCard[suit - 1][number - 1], baseStartX + diff, sy, rate, 1.0f);
		}

		main.getHolder().unlockCanvasAndPost(canvas);

	}

	//カードを移動させるモーション
	void drawMotionC(MotionC m){

		Canvas canvas = main.getHolder().lockCanvas();
		if(canvas == null)
			return;

		drawBackground(canvas);
		drawLayout(canvas);
		drawButton(canvas);

		// Linear interpolation: with sx 100, ex 300 and ratio 0.25, the card is drawn at x 150.
		int diffx = (int)((m.ex - m.sx) * m.ratio);
		int diffy = (int)((m.ey - m.sy) * m.ratio);

		int suit = m.card.getSuit();
		int number = m.card.getNumber();

		int x = m.sx + diffx;
		int y = m.sy + diffy;

		main.drawBitmapWithoutRatio(canvas, bmpCard0, x, y);
		main.drawBitmapWithoutRatio(canvas, bmpCard[suit - 1][number - 1], x, y);

		main.getHolder().unlockCanvasAndPost(canvas);

	}

	//タップの処理
	//終了する場合は-1、オプションを開く場合は2を返す
	public int touchEvent(int ex, int ey){

		// Targets are tested in a fixed order: stock, face-up pile, grid, foundations, then
		// buttons. Only a completed quit returns -1 and only Options returns 2. A confirmed new
		// game or restart opens a dialog and falls through to the Undo test.
		if(bmpPile1.containsPos(ex, ey)) {

			clickPile1();

		} else if(bmpPile2.containsPos(ex, ey)) {

			clickPile2();

		} else {

			for(int i = 0; i < 5; i++) {
				for(int j = 0; j < 4; j++) {

					if(bmpPile3[i][j].containsPos(ex, ey)) {

						clickPile3(i, j);

						return 0;

					}

				}
			}

			for(int i = 0; i < 4; i++) {

				if(bmpPile4[i].containsPos(ex, ey)) {

					clickPile4(i);

					return 0;

				}

			}

			if(main.settings.getButtons()) {

				if(bmpBtnQuit.containsPos(ex, ey) && clickQuit())
					return -1;

				if(bmpBtnOptions.containsPos(ex, ey)) {

					clickOptions();

					return 2;

				}

				if(bmpBtnNewgame.containsPos(ex, ey) && clickNewgame(true))
					return 0;

				if(bmpBtnRestart.containsPos(ex, ey) && clickRestart(true))
					return 0;

				if(bmpBtnUndo.containsPos(ex, ey))
					clickUndo();

			}

		}

		return 0;

	}

	//タッチドラッグの処理
	public void touchEventMove(int ex, int ey){

		// Dragging applies only outside tap control and only with a card selected.
		if(main.settings.getControl() != 1 && isSelected) {

			Canvas canvas = main.getHolder().lockCanvas();
			if (canvas == null)
				return;

			drawBackground(canvas);
			drawLayout(canvas);
			drawButton(canvas);
			drawGuideCursor(canvas);

			// On the first move event the card is removed from the layout and the grab offset is
			// stored. This frame's layout was drawn before the removal, so the card disappears
			// from its source from the next frame on.
			if(selectedCard == null) {
				selectedCard = popSelectedCard();
				selectedDiffX = ex - selectedBitmap.getPosX();
				selectedDiffY = ey - selectedBitmap.getPosY();
			}

			int suit = selectedCard.getSuit();
			int number = selectedCard.getNumber();

			int x = ex - selectedDiffX;
			int y = ey - selectedDiffY;

			main.drawBitmapWithoutRatio(canvas, bmpCard0, x, y);
			main.drawBitmapWithoutRatio(canvas, bmpCard[suit - 1][number - 1], x, y);

			main.getHolder().unlockCanvasAndPost(canvas);

		}

	}

	//タッチドラッグ終了
	public void touchEventUp(int ex, int ey){

		if(main.settings.getControl() != 1) {

			if(selectedCard != null) {

				// The dragged card goes back to its source first, so the click handlers see the
				// layout as before. The drop point is then handled like a tap, and clickPile4
				// moves the still-selected card if it fits.
				cancelSelectedCard(selectedCard);
				selectedCard = null;

				if (bmpPile1.containsPos(ex, ey)) {
					clickPile1();
				}

				if (bmpPile2.containsPos(ex, ey)) {
					clickPile2();
				}

				for(int i = 0; i < 5; i++) {
					for(int j = 0; j < 4; j++) {
						if(bmpPile3[i][j].containsPos(ex, ey)) {
							clickPile3(i, j);
							// break ends only the inner row loop; the outer column loop keeps
							// testing.
							break;
						}
					}
				}

				for(int i = 0; i < 4; i++){
					if(bmpPile4[i].containsPos(ex, ey)){
						clickPile4(i);
						break;
					}
				}

				// Selection is cleared after every drop, whether or not a move happened.
				initSelect();

				drawView();

			}else{
				// Releasing without a drag also clears the selection, so in drag mode a selection
				// lasts only while the finger is down.
				initSelect();
				drawView();
			}

		}

	}

	//カードの非表示位置をクリックする操作
	void clickPile1(){

		CardLayout layout = main.engine.getCardLayout();

		if(layout.getPile1().size() > 0) {

			initSelect();

			// The card leaves the stock before the animation, so the frames show the stock without
			// it and the face-up pile not yet holding it.
			Card card = layout.getPile1().popCard();

			runMotionA(card);

			layout.getPile2().pushCard(card);

			main.soundManager.play(1);

			main.engine.addLayout(layout);

		}

	}

	//カードの表示の位置をクリックする操作
	void clickPile2(){

		CardLayout layout = main.engine.getCardLayout();

		// A tap selects the top face-up card. Tapping the same card again deselects it, and
		// tapping while another card is selected changes nothing.
		if(!isSelected) {
			if(layout.getPile2().size() > 0) {
				isSelected = true;
				isSelectedPile2 = true;
				selectedBitmap = getSelectedBitmap();
			}
		} else {
			if(layout.getPile2().size() > 0) {
				Card selected = getSelectedCard();
				Card top = layout.getPile2().getTopCard();
				if(selected.equal(top))
					initSelect();
			}
		}

	}

	//中央列の空間をクリックする操作
	void clickPile3(int i, int j){

		CardLayout layout = main.engine.getCardLayout();

		// Same rules as the face-up pile, applied to one grid cell.
		if(!isSelected) {
			if(layout.getPile3()[i][j] != null) {
				isSelected = true;
				isSelectedPile3[i][j] = true;
				selectedBitmap = getSelectedBitmap();
			}
		} else {
			if(layout.getPile3()[i][j] != null) {
				Card selected = getSelectedCard();
				Card top = layout.getPile3()[i][j];
				if(selected.equal(top))
					initSelect();
			}
		}

	}

	//エース列をクリックする操作
	void clickPile4(int idx){

		CardLayout layout = main.engine.getCardLayout();

		if(isSelected) {
			Card selected = getSelectedCard();
			Card top = layout.getPile4()[idx].getTopCard();

			// The move needs a card of the same suit with the next number after the foundation's
			// top.
			if(checkPile4(selected, top)) {
				Card card = popSelectedCard();

				if(main.settings.getControl() == 1) {
					// The source hit area is read before initSelect clears the flags, because
					// getSelectedBitmap returns null once nothing is selected. In drag mode no
					// slide runs, since the card was already dragged there.
					DrawBitmap bmp = getSelectedBitmap();
					initSelect();
					runMotionC(card, bmp, bmpPile4[idx]);
				}

				layout.getPile4()[idx].pushCard(card);

				main.soundManager.play(1);

				// Refills one emptied grid cell before the layout is recorded.
				setEmpty();

				main.engine.addLayout(layout);

			}

		}

	}

	//カードを置いたとき、Pile2から順にカードを置いていく
	void setEmpty(){

		// Scans columns then rows and fills only the first empty cell, preferring the face-up pile
		// and otherwise flipping and sliding a stock card. It returns after that cell even when
		// both piles are empty.
		CardLayout layout = main.engine.getCardLayout();

		for(int i = 0; i < 5; i++) {
			for(int j = 0; j < 4; j++) {
				if(layout.getPile3()[i][j] == null) {
					if(layout.getPile2().size() > 0) {
						Card card = layout.getPile2().popCard();
						runMotionC(card, bmpPile2, bmpPile3[i][j]);
						layout.getPile3()[i][j] = card;
						if(main.settings.getAnimation() != 4)
							main.soundManager.play(1);
					} else if(layout.getPile1().size() > 0) {
						Card card = layout.getPile1().popCard();
						runMotionB(card);
						runMotionC(card, bmpPile1, bmpPile3[i][j]);
						layout.getPile3()[i][j] = card;
						if(main.settings.getAnimation() != 4)
							main.soundManager.play(1);
					}
					return;
				}
			}
		}

	}

	//カードがエース列に並べられるかどうか判断する
	boolean checkPile4(Card cardA, Card cardB){

		// cardA is the candidate card and cardB is the foundation's current top card.
		return (cardA.isSameSuit(cardB) && cardA.isNextNumber(cardB));

	}

	//コントロールの状態をリセット
	public void initSelect(){

		// selectedCard and selectedBitmap are not reset here.
		isSelected = false;
		isSelectedPile2 = false;

		for(int i = 0; i < 5; i++)
			for(int j = 0; j < 4; j++)
				isSelectedPile3[i][j] = false;

	}

	//選択中のカードを取得
	Card getSelectedCard(){

		Card card;

		if(!isSelected)
			return null;

		CardLayout layout = main.engine.getCardLayout();

		// Returns the grid card at the flagged cell, or the face-up top card, without removing it.
		if(!isSelectedPile2) {

			for(int i = 0; i < 5; i++) {
				for(int j = 0; j < 4; j++) {
					if(isSelectedPile3[i][j])
						return (layout.getPile3()[i][j]);
				}
			}

			return null;

		} else {

			card = layout.getPile2().getTopCard();

		}

		return card;

	}

	//選択中のカードを取得してレイアウトから取り出す
	Card popSelectedCard(){

		Card card;

		if(!isSelected)
			return null;

		CardLayout layout = main.engine.getCardLayout();

		// Takes the card out of the layout: the grid cell becomes null, or the face-up pile is
		// popped.
		if(!isSelectedPile2) {

			for(int i = 0; i < 5; i++) {
				for(int j = 0; j < 4; j++) {
					if(isSelectedPile3[i][j]) {
						card = layout.getPile3()[i][j];
						layout.getPile3()[i][j] = null;
						return card;
					}
				}
			}

			return null;

		} else {

			card = layout.getPile2().popCard();

		}

		return card;

	}

	//取り出したカードをレイアウトに戻す
	void cancelSelectedCard(Card card){

		// Reverses popSelectedCard using the same flags, so the flags must not change between the
		// pop and this call.
		if(isSelected) {
			CardLayout layout = main.engine.getCardLayout();

			if(!isSelectedPile2) {

				for(int i = 0; i < 5; i++) {
					for(int j = 0; j < 4; j++) {
						if(isSelectedPile3[i][j]) {
							layout.getPile3()[i][j] = card;
							return;
						}
					}
				}

			} else {

				layout.getPile2().pushCard(card);

			}
		}

	}

	//選択中のカードのビットマップを取得
	DrawBitmap getSelectedBitmap(){

		// Returns the hit area of the selected source, or null when nothing is selected.
		if(!isSelected)
			return null;

		if(!isSelectedPile2) {

			for(int i = 0; i < 5; i++) {
				for(int j = 0; j < 4; j++) {
					if(isSelectedPile3[i][j])
						return (bmpPile3[i][j]);
				}
			}

			return null;

		} else {

			return bmpPile2;

		}

	}

	//Pile1からPile2にカードを移動する
	void runMotionA(Card card){

		// Settings are read again on each animation, so a change applies to the next move. The
		// loop redraws frames until the end time, blocking the caller for motionTimeA ms, and
		// skips frames with ratio 1 or more.
		setMotion();
		if(motionTimeA == 0)
			return;

		MotionA m = new MotionA();
		m.card = card;

		long motionEndTime = System.currentTimeMillis() + motionTimeA;

		do{
			m.ratio = 1.0f - (float)(motionEndTime - System.currentTimeMillis()) / (float)motionTimeA;

			if(m.ratio < 1.0f)
				drawMotionA(m);
		}while(System.currentTimeMillis() <= motionEndTime);

	}

	//Pile1の位置でカードを裏返す
	void runMotionB(Card card){

		setMotion();
		if(motionTimeB == 0)
			return;

		MotionB m = new MotionB();
		m.card = card;

		long motionEndTime = System.currentTimeMillis() + motionTimeB;

		do{
			m.ratio = 1.0f - (float)(motionEndTime - System.currentTimeMillis()) / (float)motionTimeB;

			if(m.ratio < 1.0f)
				drawMotionB(m);
		}while(System.currentTimeMillis() <= motionEndTime);

	}

	//Pile3、Pile4へカードを移動する
	void runMotionC(Card card, DrawBitmap sbmp, DrawBitmap ebmp){

		setMotion();
		if(motionTimeC == 0)
			return;

		MotionC m = new MotionC();
		m.card = card;

		m.sx = sbmp.getPosX();
		m.sy = sbmp.getPosY();
		m.ex = ebmp.getPosX();
		m.ey = ebmp.getPosY();

		// The duration scales with the distance in card widths: with motionTimeC 150, a slide of
		// two card widths lasts 300 ms. When the distance is zero the duration is 0, the ratio is
		// never below 1, and no frame is drawn.
		float d = (float)Math.sqrt((m.sx - m.ex) * (m.sx - m.ex) + (m.sy - m.ey) * (m.sy - m.ey));

		int duration = (int)(motionTimeC * (d / baseCardWidth));

		long motionEndTime = System.currentTimeMillis() + duration;

		do{
			m.ratio = 1.0f - (float)(motionEndTime - System.currentTimeMillis()) / (float)duration;

			if(m.ratio < 1.0f)
				drawMotionC(m);
		}while(System.currentTimeMillis() <= motionEndTime);

	}

	//メニューボタンの操作

	public boolean clickQuit(){

		boolean result = false;

		// With confirmation on, a dialog is opened with id 5 and false is returned, so touchEvent
		// does not report an exit.
		if(main.settings.getConfirm()) {
			main.context.showDialog(R.string.menu_quit, R.string.msg_quit,
					5);
		} else {
			main.finish();
			result = true;
		}

		return result;
	}

	public void clickUndo(){

		// The selection is cleared because the restored layout may no longer hold the selected
		// card.
		main.engine.undoLayout();
		initSelect();

	}

	public boolean clickRestart(boolean dialog){

		boolean result = false;

		// Passing false skips confirmation.
		if(dialog && main.settings.getConfirm()) {
			main.context.showDialog(R.string.menu_restart, R.string.msg_restart,
					2);
		} else {
			showDialog = false;
			main.engine.restart();
			initSelect();
			result = true;
		}

		return result;
	}

	/**
	 * Passing false skips confirmation, as the win dialog does; the new game is saved when the
	 * save setting is on.
	 */
	public boolean clickNewgame(boolean dialog){

		boolean result = false;

		if(dialog && main.settings.getConfirm()){
			main.context.showDialog(R.string.menu_newgame, R.string.msg_newgame,
					3);
		} else {
			showDialog = false;
			main.engine.newgame();
			initSelect();
			if(main.settings.getSave())
				main.engine.save();
			result = true;
		}

		return result;
	}

	public void clickOptions(){

		main.context.showPreference();

	}

}
