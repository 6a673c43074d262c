import javax.microedition.lcdui.Graphics;

// Rastrinio srifto klase //
public class BitmapFont
{
	// Srifto tipas //
	// Kai kurie simboliai gali buti nurasyti skirtingai pagal sriftu tipus //
    private byte type;

	// Sriftas (simboliai grafikos formatu) //
	private Sprite[] glyphs;
    // Surikiuotas simboliu sarasas //
    private byte charCount;
    /**
     * These arrays run in parallel, indexed [group][entry], and groupSizes[n] gives the length of
     * row n.
     */
    private byte[] groupSizes;
    private byte[][] chars;
    private short[][] codes;
    private byte[][] widths;
	// Atstumas tarp gretimu simboliu //
    private byte spacing;
	// Atstumas tarp gretimu zodziu //
	private byte lineSpacing;

	public BitmapFont() {}
    public BitmapFont(int group,String bmpFontFile,String sortFontFile,byte spacing,byte lineSpacing)
	{
		load(group,bmpFontFile,sortFontFile,spacing,lineSpacing);
	}

	// Sugeneruoti grafini sriftu formata is vaizdo //
	private void load(int group,String bmpFontFile,String sortFontFile,byte spacing,byte lineSpacing)
	{
		this.spacing = spacing;
		this.lineSpacing = lineSpacing;
		// Isvalyti seni simboliu sarasai //
		chars = null;
        codes = null;
	    widths = null;

		// Skaitymo objektas //
		ResourceReader reader = new ResourceReader(sortFontFile);
		// Surikiuotas simboliu sarasas //
        charCount = reader.readByte();
        chars = new byte[charCount][];
        codes = new short[charCount][];
        widths = new byte[charCount][];
        groupSizes = new byte[charCount];
        for(byte n = 0;n < charCount;n++)
        {
            groupSizes[n] = reader.readByte();
            chars[n] = new byte[groupSizes[n]];
            codes[n] = new short[groupSizes[n]];
            widths[n] = new byte[groupSizes[n]];
            for(byte i = 0;i < groupSizes[n];i++)
            {
                chars[n][i] = reader.readByte();
                // Read unsigned and kept in a short, so codes stay within 0..255.
                codes[n][i] = reader.readUnsignedByte();
                widths[n][i] = reader.readByte();
            }
        }

		// Sugeneruoti grafini sriftu formata is vaizdo //
        glyphs = new Sprite[charCount];
		// There is one Sprite per group, and group n's glyph is loaded from the same image with
		// index n.
		for(byte n = 0;n < charCount;n++)
		{
			glyphs[n] = new Sprite();
			glyphs[n].load(true,group,bmpFontFile,n);
		}

		// Any other group leaves type at its default of 0.
		if(group==15)
            type = 6;
	}

	// Isdestyti ir (jeigu V) nupiesti teksta teksto talpykloje //
	public Bounds layout(Graphics gc,char[] chs,byte halign,short x,short y,Rect rect,short begLine,boolean V)
	{
		boolean visible = true; byte gId = 0; short cId = 0; boolean B = false; boolean D = true; boolean stop = false;
		Bounds bounds = new Bounds();

		String chr = new String(chs,0,GameState.lengthOf(chs));

		bounds.left = 0;
		bounds.top = 0;
		bounds.right = 0;
		bounds.bottom = 0;

        int p = 0;
        short o = alignX(halign,x,chr);
        short t = alignFirstX(halign,y,chr);

		// Praleisti pirmas begLine eilutes //
		if(begLine>0)
		{
			p = 0;
			for(int n = 0;n < begLine;n++)
			{
				p = chr.indexOf('\n',p);
				p++;
			}
		}

		String m = chr.substring(p);
		
		int u = 0;
		for(u = 0;u < m.length();u++)
		{
			char ch = m.charAt(u);

			// Jeigu zodzio skirtukas ("\n", " ")
			if(ch=='\n' || ch==' ')
				B = true;
			// Ar jau baigesi zodis //
			if(B)
			{
				// Skirtukams naudojama pirma grupe //
				gId = 0;
			}
			else
			{
				B = true;
				if(type==0)
				{
					// Type 0 maps uppercase letters to group 1 ('C' gives 2) and anything above
					// 'Z' to group 0 ('c' gives 2). All other characters stay unmapped.
					if(ch>='A' && ch<='Z')
					{
						gId = 1;
						cId = (short)(ch-65);
					}
					else if(ch>'Z')
					{
						gId = 0;
						cId = (short)(ch-97);
					}
					else
						B = false;
				}
				else if(type==6)
				{
					// Type 6 maps 'a'.. to group 0 at 0..25 and '0'-'3' to 26..29 ('2' gives 28).
					// '4'-'9' go to group 1 at 0..5 ('7' gives 3), and other characters are
					// searched in group 1 from entry 6.
					if(ch>='a')
					{
						gId = 0;
						cId = (short)(ch-97);
					}
					// Skaiciai (0-3) //
					else if(ch>='0' && ch<='3')
					{
						gId = 0;
						cId = (short)(ch-48+26);
					}
					// Skaiciai (4-9) //
					else if(ch>='4' && ch<='9')
					{
						gId = 1;
						cId = (short)(ch-52);
					}
					else
					{
						B = false;
						gId = 1;
						for(cId = 6;cId < groupSizes[gId];cId++)
						{
							if(chars[gId][cId]==ch)
							{
								B = true;
								break;
							}
						}
					}
				}
			}

			if(B)
			{
				// Simbolio piesimo procedura //
				switch(ch)
				{
					case '\n':
						o = alignX(halign,(short)(byte)rect.x,m);
						// Here bounds.left counts lines, bounds.right counts characters, and
						// bounds.bottom sums pixel advances.
						t += glyphs[gId].frameHeight;
						// Rodykles poslinkiai //
						bounds.right++;
						bounds.bottom += glyphs[gId].frameWidth;
					bounds.left++; break;
					case ' ':
						o += lineSpacing;
						// Rodykles poslinkiai //
						bounds.right++;
						bounds.bottom += lineSpacing;
					break;
					default:
						// Ar pozicija nepatenka uz teksto talpyklos ribu //
						if(o+widths[gId][cId] > rect.x+rect.width)
						{
							o = alignX(halign,(short)(byte)rect.x,m);
							t += glyphs[gId].frameHeight;
							// Pereiti i nauja eilute //
							D = false; bounds.left++;
						}
						// Rodykles poslinkiai //
						bounds.right++;
						bounds.bottom += widths[gId][cId];

						// Neatvaizduoti simboliu, kurie nesiliecia su teksto talpykla //
						if(t < rect.y)
							visible = false;
						if(t+glyphs[gId].frameHeight-1 > rect.y+rect.height-1)
						{
							// bounds.top keeps the index of the last line that fit, and it is set
							// only once.
							if(bounds.top==0)
								bounds.top = (short)(bounds.left-1);
							visible = false;
							if(V)
							{
								stop = true;
								break;
							}
						}

						// Brezti simboli, jeigu tik jis telpa buna //
						if(visible && V && gc!=null)
						{
							// Garantuoti, jog pirmos eilutes Y asis bus ten pat //
							if(D && y==t)
								glyphs[gId].setPosition(o,alignFirstX(halign,y,m));
							else
								glyphs[gId].setPosition(o,t);
							glyphs[gId].setClip((short)(byte)widths[gId][cId],codes[gId][cId]);
							glyphs[gId].draw(gc);
						}
						else
							visible = true;
						// Simbolio dydis su jo atstumais //
						o += widths[gId][cId]+spacing;
						bounds.bottom += spacing;
					break;
				}

				B = false;

				if(stop) break;
			}
			else
			{
				o += lineSpacing;
				// Rodykles poslinkiai //
				bounds.right++;
				bounds.bottom += lineSpacing;
			}
		}

		if(u > 0)
		{
			// A final line that does not end with a newline still counts.
			if(m.charAt(u-1)!='\n')
				bounds.left++;
		}

		// Jeigu tekstas tilpo, matomu eiluciu tiek pat kiek visu //
		if(bounds.top==0)
			bounds.top = bounds.left;

		return bounds;
	}

	// Nustatyti simbolio lygiuote //
	public short alignX(short halign,short x,String chr)
	{
		short z = x;

		switch(halign)
		{
			case 1:
				z = x;
			break;
			case 0:
				// With halign 0 the text is centred on x, so a width of 40 at x 100 gives 80. Any
				// other value leaves x unchanged.
				z = (short)(x-(measure(chr)>>1));
			break;
		}

		return z;
	}

	// Nustatyti simbolio lygiuote //
	public short alignFirstX(short halign,short x,String chr)
	{
		short z = x;

		switch(halign)
		{
			case 1:
				z = x;
			break;
			case 0:
				// With halign 0 the position is centred on half a glyph height, so a height of 12
				// gives y-6.
				z = (short)(x-(getHeight()>>1));
			break;
		}

		return z;
	}

	// Gauti vieno simbolio aukstine //
	public byte getHeight()
	{
		return (byte)glyphs[0].frameHeight;
	}

	// Pasamatuoti teksto ploti //
	public byte measure(String chr)
	{
		boolean found = false;
		byte w = 0;
		int a = 0; int b = 0;

		// Ziureti ar raide nera nesurikiuotame rinkinyje //
		for(int n = 0;n < chr.length();n++)
		{
			// Every group is searched, and the first match wins. A character that is not found
			// adds lineSpacing, the same as a space.
			for(a = 0;a < charCount;a++)
			{
				for(b = 0;b < groupSizes[a];b++)
				{
					if(chars[a][b]==chr.charAt(n))
					{
						found = true;
						break;
					}
				}
				if(found)
					break;
			}

			if(found)
			{
				// The sum is kept in a byte, so it stays within -128..127.
				w += widths[a][b]; found = false;
			}
			else
				w += lineSpacing;
		}

		return w;
	}
}
