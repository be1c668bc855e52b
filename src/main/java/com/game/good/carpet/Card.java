/*
 * Holds one playing card as a suit code from 1 to 4 and a number. It offers comparisons for
 * placement rules and a "suit,number" text form that CardPile and CardLayout use for saving.
 */
package com.game.good.carpet;

public class Card {

	int suit;
	int number;

	public static final int SUIT_SPADE = 1;
	public static final int SUIT_HEART = 2;
	public static final int SUIT_DIAMOND = 3;
	public static final int SUIT_CLUB = 4;

	public void setSuit(int suit) {
		this.suit = suit;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getSuit() {
		return suit;
	}

	public int getNumber() {
		return number;
	}

	public void copy(Card card) {
		suit = card.getSuit();
		number = card.getNumber();
	}

	public boolean equal(Card card) {
		return (card.getSuit() == this.getSuit()
				&& card.getNumber() == this.getNumber()) ? true:false;
	}
	
	public boolean isSameSuit(Card card) {
		return (card.getSuit() == this.getSuit()) ? true:false;
	}
	
	/**
	 * Checks for opposite colour. Spade and club count as one colour. Any other suit value on the
	 * argument, including unset 0, is treated as heart or diamond.
	 */
	public boolean isDiffSuit(Card card) {
		if (card.getSuit() == SUIT_SPADE || card.getSuit() == SUIT_CLUB)
			return (this.getSuit() == SUIT_HEART || this.getSuit() == SUIT_DIAMOND) ? true:false;
		return (this.getSuit() == SUIT_SPADE || this.getSuit() == SUIT_CLUB) ? true:false;
	}

	public boolean isSameNumber(Card card) {
		return (card.getNumber() == this.getNumber()) ? true:false;
	}

	/**
	 * Wraps around, so an ace (1) follows a king (13).
	 */
	public boolean isNextNumber(Card card) {
		if (card.getNumber() == 13)
			return (this.getNumber() == 1) ? true:false;
		return (card.getNumber() + 1 == this.getNumber()) ? true:false;
	}
	
	/**
	 * For example, the king of hearts gives "2,13".
	 */
	public String getSeqString() {
		return "" + suit + "," + number;
	}
	
	/**
	 * Text without a comma throws ArrayIndexOutOfBoundsException. Non-numeric parts throw
	 * NumberFormatException.
	 */
	public void setSeqString(String seq) throws NumberFormatException{
		String[] val = seq.split(",");
		suit = Integer.parseInt(val[0]);
		number = Integer.parseInt(val[1]);
	}
}
