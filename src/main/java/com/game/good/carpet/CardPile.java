/*
 * A stack of cards kept in an ArrayList, where the end of the list is the top and index 0 is the
 * bottom. It provides push and pop, whole-pile reads, deep copying, comparison by suit and number,
 * and a ':'-separated text form used by CardLayout.
 */
package com.game.good.carpet;

import java.util.ArrayList;

public class CardPile {
	ArrayList<Card> data;
	
	public CardPile() {
		data = new ArrayList<Card>();
	}
	
	/**
	 * Returns null for an empty pile.
	 */
	public Card getTopCard() {
		return data.size() == 0 ? null : data.get(data.size() - 1);
	}

	public Card getBottomCard() {
		return data.size() == 0 ? null : data.get(0);
	}

	/**
	 * Returns null for an empty pile instead of throwing.
	 */
	public Card popCard() {
		if (data.size() == 0)
			return null;
		Card retVal = data.get(data.size() - 1);
		data.remove(data.size() - 1);
		return retVal;
	}
	
	public void pushCard(Card card) {
		data.add(card);
	}

	public void pushCardList(Card[] cardList) {
		for (int i=0; i<cardList.length; i++)
			data.add(cardList[i]);
	}

	/**
	 * An index outside 0 to size - 1 throws IndexOutOfBoundsException.
	 */
	public void removeCard(int index) {
		data.remove(index);
	}
	
	/**
	 * Returns a new array, but it holds the same Card objects as the pile.
	 */
	public Card[] getAll() {
		return data.toArray(new Card[0]);
	}

	public Card[] popAll() {
		Card[] retList = data.toArray(new Card[0]);
		data.clear();
		return retList;
	}
	
	public int size() {
		return data.size();
	}
	
	public void clear() {
		data.clear();
	}

	/**
	 * Appends new Card copies after any cards this pile already holds, keeping bottom-to-top
	 * order.
	 */
	public void copy(CardPile pile) {
		Card[] list = pile.getAll();
		for (int i=0; i<list.length; i++) {
			Card card = new Card();
			card.copy(list[i]);
			this.pushCard(card);
		}
	}

	/**
	 * Compares positions from the bottom up by suit and number. Piles of different sizes are never
	 * equal.
	 */
	public boolean equal(CardPile pile) {
		if (pile.size() == this.size()) {
			Card[] list1 = pile.getAll();
			Card[] list2 = this.getAll();
			for (int i=0; i<list1.length; i++) {
				if (!list1[i].equal(list2[i]))
					return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Writes each card as "suit,number", bottom first. An empty pile gives "".
	 */
	public String getSeqString() {
		StringBuffer buf = new StringBuffer();		
		for (int i=0; i<data.size(); i++) {
			buf.append(data.get(i).getSeqString());
			if (i != data.size() - 1)
				buf.append(":");
		}		
		return buf.toString();
	}
	
	public void setSeqString(String seq) throws NumberFormatException {
		// Replaces the whole list before parsing, so earlier cards are dropped even when seq is
		// blank.
		data = new ArrayList<Card>();
		if (!"".equals(seq.trim())) {
			String[] val = seq.split(":");
			for (int i=0; i<val.length; i++) {
				Card card = new Card();
				card.setSeqString(val[i]);
				data.add(card);
			}
		}
	}
}
