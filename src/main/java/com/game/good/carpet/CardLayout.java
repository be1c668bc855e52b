/*
 * Holds the game state: a 5x4 carpet grid of cards that may be empty, four foundation piles, pile1
 * for leftover cards and pile2. setLayout deals a card list into these. getSeqString and
 * setSeqString turn the whole state into one '#'-separated string and back. copy and equal support
 * taking and comparing snapshots.
 */
package com.game.good.carpet;

public class CardLayout {

	Card[][] pile3;		// Middle Carpet 
	CardPile[] pile4;	// Base piles, started by the aces
	CardPile pile1;		// Stock - cards left after the carpet is laid
	CardPile pile2;
	
	public CardLayout() {
		pile3 = new Card[5][4];
		pile4 = new CardPile[4];
		pile1 = new CardPile();
		pile2 = new CardPile();

		for (int i=0; i<5; i++) {
			for (int j=0; j<4; j++) {
				pile3[i][j] = null;
			}
		}
		
		for (int i=0; i<4; i++) {
			pile4[i] = new CardPile();
		}		
	}
	
	public void initLayout() {
		pile1.clear();
		pile2.clear();

		for (int i=0; i<5; i++) {
			for (int j=0; j<4; j++) {
				pile3[i][j] = null;
			}
		}
		
		for (int i=0; i<4; i++) {
			pile4[i].clear();
		}		
	}

	/**
	 * Aces go to the foundation for their suit wherever they fall in the deal. An ace whose suit
	 * matches no case is dropped. The first 20 other cards fill the carpet and the rest go to
	 * pile1.
	 */
	public void setLayout(Card[] cardList) {
		initLayout();
		
		int idx = 0;
		for (int i=0; i<cardList.length; i++) {
			if (cardList[i].getNumber() == 1) {
				switch(cardList[i].getSuit()) {
				case Card.SUIT_DIAMOND:
					pile4[0].pushCard(cardList[i]);
					break;
				case Card.SUIT_HEART:
					pile4[1].pushCard(cardList[i]);
					break;
				case Card.SUIT_SPADE:
					pile4[2].pushCard(cardList[i]);
					break;
				case Card.SUIT_CLUB:
					pile4[3].pushCard(cardList[i]);
					break;
				}
			}  else if (idx < 20) {
				// Fills the first index five rows at a time, so idx 7 lands at pile3[2][1].
				int y = idx % 5;
				int x = idx / 5;
				pile3[y][x] = cardList[i];
				idx++;
			} else {
				pile1.pushCard(cardList[i]);
			}
		}
	}	
	
	public CardPile getPile1() {
		return pile1;
	}

	public CardPile getPile2() {
		return pile2;
	}

	public Card[][] getPile3() {
		return pile3;
	}

	public CardPile[] getPile4() {
		return pile4;
	}

	public void copy(CardLayout layout) {
		// CardPile.copy appends deep copies to the cards the target already holds.
		pile1.copy(layout.getPile1());
		pile2.copy(layout.getPile2());

		for (int i=0; i<5; i++) {
			for (int j=0; j<4; j++) {
				// Copies references, so both layouts share the same carpet Card objects.
				pile3[i][j] = layout.getPile3()[i][j];
			}
		}
		
		for (int i=0; i<4; i++) {
			pile4[i].copy(layout.getPile4()[i]);
		}
	}

	public boolean equal(CardLayout layout) {
		if (!pile1.equal(layout.pile1) || !pile2.equal(layout.pile2))
			return false;
		
		for (int i=0; i<5; i++) {
			for (int j=0; j<4; j++) {
				// Carpet slots are compared by object identity, while the piles compare suit and
				// number.
				if (pile3[i][j] != layout.getPile3()[i][j])
					return false;
			}
		}
		
		for (int i=0; i<4; i++) {
			if (!pile4[i].equal(layout.pile4[i]))
				return false;
		}
		
		return true;
	}
	
	/**
	 * The fields, in order, are the four foundations, the carpet, pile2 and pile1, giving seven
	 * '#'-separated fields. Empty piles give empty fields.
	 */
	public String getSeqString() {
		StringBuffer buf = new StringBuffer();

		for (int i=0; i<pile4.length; i++) {
			buf.append(pile4[i].getSeqString());
			buf.append("#");
		}
		
		buf.append(getSeqStringCarpet());
		buf.append("#");
		buf.append(pile2.getSeqString());
		buf.append("#");
		buf.append(pile1.getSeqString());
		return buf.toString();
	}
	
	public void setSeqString(String seq) throws NumberFormatException {
		// The -1 limit keeps trailing empty fields, so an empty pile1 still lines up with its
		// field. Missing fields leave the matching pile unchanged.
		String[] val = seq.split("#", -1);

		int idx = 0;
		for (int i=0; i<pile4.length; i++) {
			if (idx < val.length)
				pile4[i].setSeqString(val[idx++]);
		}
		
		if (idx < val.length)
			setSeqStringCarpet(val[idx++]);

		if (idx < val.length)
			pile2.setSeqString(val[idx++]);
		
		if (idx < val.length)
			pile1.setSeqString(val[idx++]);
	}
	
	/**
	 * Writes 20 ':'-separated entries, going row by row through the first index. An empty slot is
	 * written as "0", for example "1,5:0:…".
	 */
	public String getSeqStringCarpet() {
		StringBuffer buf = new StringBuffer();
		int idx = 0;

		for (int i=0; i<5; i++) {
			for (int j=0; j<4; j++) {
				if (pile3[i][j] == null)
					buf.append("0");
				else
					buf.append(pile3[i][j].getSeqString());
				if (idx != 20 - 1)
					buf.append(":");
				idx++;
			}
		}
		
		return buf.toString();
	}

	public void setSeqStringCarpet(String seq) throws NumberFormatException {
		// A blank string leaves the carpet as it is. Otherwise at least 20 entries are needed, or
		// ArrayIndexOutOfBoundsException is thrown.
		if (!"".equals(seq.trim())) {
			int idx = 0;
			String[] val = seq.split(":");

			for (int i=0; i<5; i++) {
				for (int j=0; j<4; j++) {
					if (!"0".equals(val[idx]))
					{
						// Builds new Card objects, so the carpet no longer shares cards with any
						// other layout.
						Card c = new Card();
						c.setSeqString(val[idx]);
						pile3[i][j] = c;
					}
					else
						pile3[i][j] = null;
					idx++;
				}
			}
		}
	}
		
}
