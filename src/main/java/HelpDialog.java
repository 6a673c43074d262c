import javax.microedition.lcdui.Graphics;

public class HelpDialog extends TitledScreen {
    /**
     * Number of lines in the fixed text that paint chose last. Only some paint branches assign it;
     * the others leave the previous value. paint copies it into scrollState.left, and the scroll
     * checks read it from there.
     */
    public int lineCount = 0;
    public BevelBox titleBar;
    public BevelBox footer;
    public BevelBox scrollBar;
    private char[] titleText;
    private char[] messageText;
    /**
     * Y coordinate where the dialog's boxes start; setup uses it to place the title bar, footer
     * and content box.
     */
    public short top;
    /**
     * Overall height of the dialog; the title bar and content box heights are this value minus
     * GameState margins.
     */
    public short height;
    /**
     * Index of the first visible line. While NeedsScreen.historyShown is set, it also indexes
     * NeedsScreen.historyTexts.
     */
    private short scrollPos;
    /**
     * Holds the Bounds returned by the font layout. Once paint has run, its left field holds the
     * total line count and its top field holds the visible line count, and handleKey and
     * setScrollPos compare against them.
     */
    private Bounds scrollState = new Bounds();
    /**
     * Element 0 is the up indicator, drawn when scrollPos > 0. Element 1 is the down indicator,
     * drawn when more lines follow below.
     */
    private Sprite[] arrows = new Sprite[2];

    /**
     * Delegates everything to setup, so the same instance can later be rebuilt with new text and
     * placement.
     */
    public HelpDialog(char[] title, char[] message, short top, short height) {
        super();
        this.setup(title, message, top, height);
    }

    /**
     * Builds the whole dialog state: title, the three boxes, the message, both arrow sprites and
     * an initial layout. setMessage reads scrollBar.box, so it must stay after the scrollBar is
     * created; moving it earlier would dereference a null box.
     */
    public void setup(char[] title, char[] message, short top, short height) {
        this.top = top;
        this.height = height;
        this.titleText = null;
        this.setTitle(title);
        this.messageText = null;
        this.scrollPos = 0;
        this.titleBar = null;
        this.footer = null;
        this.scrollBar = null;
        // Title bar spans the full screen width from top down, with height reduced by
        // GameState.panelMargin.
        this.titleBar = new BevelBox(new Rect(0, this.top, GameState.screenWidth, this.height - GameState.panelMargin), GameState.highlightColor, (byte)0, (byte)2, (byte)2);
        // Footer is a fixed 18-pixel strip inset 2 pixels on each side, placed
        // GameState.footerOffset below top, minus 2.
        this.footer = new BevelBox(new Rect(2, this.top + GameState.footerOffset - 2, GameState.screenWidth - 4, 18), GameState.highlightColor);
        // Content box is inset 2 pixels on each side and starts GameState.contentOffset below top.
        // shadeMode 1 changes only how this box is painted.
        this.scrollBar = new BevelBox(new Rect(2, this.top + GameState.contentOffset, GameState.screenWidth - 4, this.height - GameState.contentMargin), GameState.borderColor);
        this.scrollBar.shadeMode = 1;
        this.setMessage(message);
        this.arrows[0] = new Sprite();
        this.arrows[1] = new Sprite();
        // Both sprites come from the same image and differ only in the last argument: 0 for the up
        // arrow, 2 for the down arrow.
        this.arrows[0].load(true, 19, "/updown.png", 0);
        this.arrows[1].load(true, 19, "/updown.png", 2);
        // The two arrows sit side by side at the bottom edge of the screen, split by the centre
        // line with a 1-pixel gap on each side.
        this.arrows[0].setPosition((GameState.screenWidth >> 1) - this.arrows[0].frameWidth - 1, GameState.screenHeight - this.arrows[0].frameHeight);
        this.arrows[1].setPosition((GameState.screenWidth >> 1) + 1, GameState.screenHeight - this.arrows[1].frameHeight);
        // Text area is the content box shrunk by 5 pixels left and right and moved down 3, with
        // height reduced by 3. For example, a box at x=2 with width 236 gives x=7 and width 226.
        // The same inset is repeated in paint and setMessage.
        Rect scrollBounds = new Rect(this.scrollBar.box);
        scrollBounds.x += 5;
        scrollBounds.width -= 10;
        scrollBounds.y += 3;
        scrollBounds.height -= 3;
        this.scrollState = GameState.font.layout(null, this.messageText, (byte)1, scrollBounds.x, scrollBounds.y, scrollBounds, this.scrollPos, false);
    }

    /**
     * Code 2 scrolls up by one line, code 3 scrolls down by one line, and code 12 closes. Only
     * code 12 returns true; every other code returns false, so the caller keeps the dialog open.
     */
    public boolean handleKey(byte type) {
        boolean done = false;
        switch (type) {
            case 2:
                if (this.scrollPos > 0) {
                    --this.scrollPos;
                    break;
                }
                break;
            case 3:
                if (this.scrollPos + this.scrollState.top < this.scrollState.left) {
                    ++this.scrollPos;
                    break;
                }
                break;
            case 12:
                done = true;
        }
        return done;
    }

    /**
     * Draws the boxes, then picks fixed content from the first characters of the message and draws
     * the visible slice of it. At the end it records the line counts that the scroll logic and
     * arrows depend on.
     */
    public void paint(Graphics paintGraphics) {
        this.titleBar.paint(paintGraphics);
        this.footer.paint(paintGraphics);
        Rect footerBox = this.footer.box;
        this.scrollBar.paint(paintGraphics);
        Rect textBounds = new Rect(this.scrollBar.box);
        textBounds.x += 5;
        textBounds.width -= 10;
        textBounds.y += 3;
        textBounds.height -= 3;
        int top = 6;  // 可见行数
        int yStart = 21; // 行间距
        int xStart = 6;
        int y = 36;
        
        // The first 7 characters select the text or statistics page, and the first 8 select a
        // price page. messageText must therefore hold at least 7 and 8 characters, or
        // String.valueOf throws StringIndexOutOfBoundsException.
        String text = String.valueOf(this.messageText, 0, 7);
        String mission = String.valueOf(this.messageText, 0, 8);
        int textX=5;
        int textY=95;
        int statotherX=80;
        int dayX=5;
        int daytextY=40;
        int textX1=5;
        int textY1=50;
        paintGraphics.setColor(0xFFFFFF);
        
        // In history mode the line count is forced to 1, and the current scrollPos picks which
        // history entry to show at (5, 50).
        if (NeedsScreen.historyShown) {
            try {
                this.lineCount = 1;
            } catch (Exception e) {
                this.lineCount = 1;
            }

            // Entries may be null; a null entry draws nothing rather than the label with "null".
            if (NeedsScreen.historyTexts[scrollPos] != null)
                paintGraphics.drawString("当前状态：" + NeedsScreen.historyTexts[scrollPos], textX1, textY1, Graphics.TOP | Graphics.LEFT);
        }

        String[] lines;
        // End-of-game and debt messages form their own if chain. Each sets lineCount and draws
        // from daytextY, so the first line lands at y=61, then 82 and 103.
        if (text.equals("nextLev")) {
            lines = new String[] {
            	    "恭喜！",
            	    "您可以买一个更大的公",
            	    "园, 按任意键进入下一级"
            	};
            this.lineCount = lines.length;

            // The loop stops at the end of the array as well as after six lines, so a short
            // message with scrollPos 0 draws only its own lines.
            for (int i = 0; i < top && i + this.scrollPos < lines.length; i++)
            	paintGraphics.drawString(lines[i + this.scrollPos], dayX, daytextY + yStart * (i + 1), Graphics.TOP | Graphics.LEFT);
        } else if (text.equals("gameOve")) {
        	lines = new String[] {
        			"恭喜！",
        			"您成为滑板公园大亨"
        	};
        	this.lineCount = lines.length;

        	for (int i = 0; i < top && i + this.scrollPos < lines.length; i++)
        		paintGraphics.drawString(lines[i + this.scrollPos], dayX, daytextY + yStart * (i + 1), Graphics.TOP | Graphics.LEFT);
        } else if (text.equals("payBack")) {
        	lines = new String[] {
        			"您陷入债务中",
        			"您有3天时间提高收益, ",
        			"否则公园将被关闭"
        	};
        	this.lineCount = lines.length;

        	for (int i = 0; i < top && i + this.scrollPos < lines.length; i++)
        		paintGraphics.drawString(lines[i + this.scrollPos], dayX, daytextY + yStart * (i + 1), Graphics.TOP | Graphics.LEFT);
        } else if (text.equals("bankrup")) {
        	lines = new String[] {
        			"董事会决定买掉公园还",
        			"债。按任意键重新开始。"
        	};
        	this.lineCount = lines.length;

        	for (int i = 0; i < top && i + this.scrollPos < lines.length; i++)
        		paintGraphics.drawString(lines[i + this.scrollPos], dayX, daytextY + yStart * (i + 1), Graphics.TOP | Graphics.LEFT);
        }
        
// The help pages form a second if chain that also handles the statistics and price pages. Their
// 7-character prefixes differ from those above, so at most one branch across both chains matches.
if (text.equals("help_ab")) {
	top = 6;
    lines = new String[] {
    	    "客服电话:",
    	    "01234567",
    	    "客服邮件:",
    	    "help@support.example",
    	    "出品人：",
    	    "example娱乐公司"
    	};
    this.lineCount = lines.length;

    // Always draws six lines, from y=57 down to y=162. The index stays in range only while
    // scrollPos + 6 ≤ lineCount, which handleKey keeps. With this six-line page, handleKey never
    // lets scrollPos leave 0.
    for (int i = 0; i < top; i++)
    	paintGraphics.drawString(lines[i + this.scrollPos], xStart, y + yStart * (i + 1), Graphics.TOP | Graphics.LEFT);
}
 else if (text.equals("help_bo")) {
    lines = new String[] {
    	    "参考个别游客的情况并",
    	    "跟随游客在其滑行和使",
    	    "用公园设施的过程中。",
    	    "使用左、右方向键或4、",
    	    "6键在不同区域间切换。",
    	    "你还可以看到游客的个",
    	    "人历史资料, 按#键在",
    	    "游客之间切换, 这将赋",
    	    "予你提高技术水平的机",
    	    "会和更多的想法。游客",
    	    "头部上方的气泡陈述了",
    	    "他们当前的想法。确保",
    	    "答复他们所有的要求。"
    	};
    this.lineCount = lines.length;

    for (int i = 0; i < top; i++)
    	paintGraphics.drawString(lines[i + this.scrollPos], xStart, y + yStart * (i + 1), Graphics.TOP | Graphics.LEFT);
}
 else if (text.equals("help_de")) {
    lines = new String[] {
    	    "该模式允许你删除公园",
    	    "的部分区域。使用左、",
    	    "右、上和下方向键来移",
    	    "动红色的广场。当你在",
    	    "一个公园区域的上方时",
    	    ", 按5键可以删除它。"
    	};
    this.lineCount = lines.length;

    // This page indexes lines[i] without scrollPos, so its six lines stay fixed whatever the
    // scroll offset.
    for (int i = 0; i < top; i++)
    	paintGraphics.drawString(lines[i], xStart, y + yStart * (i + 1), Graphics.TOP | Graphics.LEFT);
} else if (text.equals("help_fa")) {
    lines = new String[] {
    	    "这是工具菜单。在此你",
    	    "可以购买并升级你的工",
    	    "具。游客使用工具来进",
    	    "食、饮水、休息、沐浴",
    	    ", 购买新装备并得到紧",
    	    "急救护。购买工具来保",
    	    "持游客的情绪高涨。注",
    	    "意游戏开始时是没有工",
    	    "具的。游客无法使用工",
    	    "具直到你购买工具之后",
    	    "。观察不同的情况以了",
    	    "解哪些工具是你需要购",
    	    "买或升级的。购买所需",
    	    "工具时, 当其被选择后",
    	    "按中间键。一经购买, ",
    	    "该工具的功能将自动设",
    	    "置为级别1并开始使用",
    	    "计费。为增强一个特定",
    	    "工具的功能, 使用上方",
    	    "向键来购买更多的能量。"
    	};
    this.lineCount = lines.length;

    for (int i = 0; i < top; i++)
    	paintGraphics.drawString(lines[i + this.scrollPos], xStart, y + yStart * (i + 1), Graphics.TOP | Graphics.LEFT);
}

  else if (text.equals("help_ma")) {
    // The longest page, the key and screen guide. Scrolling moves it six lines at a time in view,
    // one line per key press.
    lines = new String[] {
    	    "键位----公园运作",
    	    "左软键-返回或者暂停",
    	    "右软键-查看帮助",
    	    "中软键-选择",
    	    "0-移动公园的一个部分",
    	    "1-公园建设菜单",
    	    "3-工具菜单",
    	    "5-选择",
    	    "7-统计",
    	    "9-删除目标",
    	    "#-游客个人状态信息",
    	    "移动",
    	    "向上走, 2 - 上",
    	    "向左走, 4 - 左",
    	    "向右走, 6 - 右",
    	    "向下走, 8 - 下",
    	    "",
    	    "顶部显示",
    	    "--------------",
    	    "显示你的财务经营状况",
    	    "还有日期和时间。",
    	    "",
    	    "底部显示",
    	    "--------------",
    	    "该栏滚动显示公园内的",
    	    "游客数量和公园的品质",
    	    "状态。公园品质帮助你",
    	    "选择正确的公园票价。",
    	    "为了使你的收益最大, ",
    	    "票价（显示在公园统计",
    	    "菜单按7）必须尽可能",
    	    "地与公园的品质相符。",
    	    "",
    	    "游客",
    	    "--------------",
    	    "游客进入和退出",
    	    "公园都是基于特定的指",
    	    "标例如:公园内游客的",
    	    "数量、公园的品质、游",
    	    "客所获得满足感的大小",
    	    "和公园内部设施的好坏",
    	    "。"
    	};
    this.lineCount = lines.length;

    for (int i = 0; i < top; i++)
    	paintGraphics.drawString(lines[i + this.scrollPos], xStart, y + yStart * (i + 1), Graphics.TOP | Graphics.LEFT);
} else if (text.equals("help_me")) {
    lines = new String[] {
    	    "欢迎来到滑板公园大亨",
    	    "游戏。建造属于你自己",
    	    "的滑板公园并尽你所能",
    	    "吸引更多的客人, 当然",
    	    ", 同时还要在这项生意",
    	    "中发财。提供两种游戏",
    	    "模式：情节模式和记录",
    	    "模式。在情节模式, 你",
    	    "可以选择难度级别, 然",
    	    "后尽力达到目标或者只",
    	    "是单纯地展现你的创造",
    	    "力。在此种模式下你不",
    	    "会破产。",
    	    "目标", 
    	    "-------", 
    	    "初级：3000$", 
    	    "中级：5000$", 
    	    "高级：7000$", 
    	    "在记录模式中, 目标是",
    	    "相同的, 但你的进程将",
    	    "被保存。所以如果你关",
    	    "闭了游戏, 再次开始游",
    	    "戏时可以选择回到原来",
    	    "的游戏, 只要在记录菜",
    	    "单中选择继续游戏。同",
    	    "样的, 在记录模式中, ",
    	    "当你达到目标的时候, ",
    	    "你将继续进入下一个难",
    	    "度级别（更大的公园）",
    	    "。当心别破产了哦。"
    	};
    this.lineCount = lines.length;

    for (int i = 0; i < top; i++)
    	paintGraphics.drawString(lines[i + this.scrollPos], xStart, y + yStart * (i + 1), Graphics.TOP | Graphics.LEFT);
}  else if (text.equals("help_ob")) {
    lines = new String[] {
    	    "选择对象来增加公园的",
    	    "设施。使用左和右方向",
    	    "键浏览公园的组件, 按",
    	    "中间键可以选择其一。",
    	    "每个目标均有一个技术",
    	    "级别。游客们的技术水",
    	    "平在增长, 因此你需要",
    	    "尽可能地同时满足高水",
    	    "平和低水平的游客。日",
    	    "常维护是指保证公园的",
    	    "每个部分正常运作所需",
    	    "要的经费。设备会因为",
    	    "磨损和撕扯而老化。一",
    	    "段时间之后, 设备上方",
    	    "将会出现一个小锤子。",
    	    "这表示该设备由于老化",
    	    "已经很难使用了。当小",
    	    "锤子移动, 就表示该设",
    	    "备无法使用了, 必须被",
    	    "替换掉。"
    	};
    this.lineCount = lines.length;

    for (int i = 0; i < top; i++)
    	paintGraphics.drawString(lines[i + this.scrollPos], xStart, y + yStart * (i + 1), Graphics.TOP | Graphics.LEFT);
}  else if (text.equals("help_st")) {
    lines = new String[] {
    	    "该菜单提供出统计结果",
    	    "以帮助你管理你的公园",
    	    "。平均用户统计给出了",
    	    "用户对公园的普遍看法",
    	    "。日情况统计给出每日",
    	    "在门票收入上面的进帐",
    	    "、公园日常维护所需的",
    	    "费用（包括修建斜坡与",
    	    "护栏的费用）和日常运",
    	    "作的花费（购买工具的",
    	    "费用, 例如浴室和饮食",
    	    "的开销）。累计统计给",
    	    "出统计结果以帮助你在",
    	    "充分研究的基础上做出",
    	    "有关公园经营的冷静决",
    	    "策。票价让你定出公园",
    	    "的票价。这一点非常重",
    	    "要, 因为这是你的主要",
    	    "收入来源。试着让它保",
    	    "持在略低于公园品质所",
    	    "对应的价格水平上。如",
    	    "果票价超过了公园的品",
    	    "质, 游客就会离开。"
    	};
    this.lineCount = lines.length;

    for (int i = 0; i < top; i++)
    	paintGraphics.drawString(lines[i + this.scrollPos], xStart, y + yStart * (i + 1), Graphics.TOP | Graphics.LEFT);
} // ====== 运营平均状态 ======
  else if (text.equals("hunger:")) {
      paintGraphics.drawString("平均游客状态", dayX, textY-19, Graphics.TOP | Graphics.LEFT);
      // Label i is prefixed to StatisticsScreen.statLines[i], so that array needs at least nine
      // entries.
      lines = new String[] { 
          "食品机:",
          "饮水机:",
          "洗手间:",
          "急救站:",
          "高兴度:",
          "滑坡技术:",
          "滑道技术:",
          "疲劳度:",
          "厌倦度:"
      };
      // Two columns of four rows. The left column is at x=5 and the right at x=5+80+18=103. Rows
      // are 21 apart from y=95 (95, 116, 137, 158), and the heading sits 19 above at y=76, with
      // happiness beside it in the right column.
      paintGraphics.drawString(lines[0] + StatisticsScreen.statLines[0], textX, textY, Graphics.TOP | Graphics.LEFT); 
      paintGraphics.drawString(lines[1] + StatisticsScreen.statLines[1], textX, textY+yStart, Graphics.TOP | Graphics.LEFT); 
      paintGraphics.drawString(lines[2] + StatisticsScreen.statLines[2], textX, textY+yStart*2, Graphics.TOP | Graphics.LEFT);
      paintGraphics.drawString(lines[3] + StatisticsScreen.statLines[3], textX, textY+yStart*3, Graphics.TOP | Graphics.LEFT); 
      paintGraphics.drawString(lines[4] + StatisticsScreen.statLines[4], textX+statotherX+18, textY-19, Graphics.TOP | Graphics.LEFT);
      paintGraphics.drawString(lines[5] + StatisticsScreen.statLines[5], textX+statotherX+18, textY+0*yStart, Graphics.TOP | Graphics.LEFT); 
      paintGraphics.drawString(lines[6] + StatisticsScreen.statLines[6], textX+statotherX+18, textY+1*yStart, Graphics.TOP | Graphics.LEFT);
      paintGraphics.drawString(lines[7] + StatisticsScreen.statLines[7], textX+statotherX+18, textY+2*yStart, Graphics.TOP | Graphics.LEFT);
      paintGraphics.drawString(lines[8] + StatisticsScreen.statLines[8], textX+statotherX+18, textY+3*yStart, Graphics.TOP | Graphics.LEFT);

 
  }else if (text.equals("$ spent")) {
      // Accumulated money page: the heading is at y=76, four left rows run from y=95 to 158, and
      // three right rows at x=103 run from y=95 to 137. spendLines needs seven entries.
      paintGraphics.drawString("资金积累状态", dayX, textY-19, Graphics.TOP | Graphics.LEFT);
      lines = new String[] {"建设费:","维修费:","维护费:","门票收入:","其他收入:","游客进入数:","游客出去数:"};
      paintGraphics.drawString(lines[0] + StatisticsScreen.spendLines[0], textX, textY, Graphics.TOP | Graphics.LEFT);
      paintGraphics.drawString(lines[1] + StatisticsScreen.spendLines[1], textX, textY+yStart, Graphics.TOP | Graphics.LEFT);
      paintGraphics.drawString(lines[2] + StatisticsScreen.spendLines[2], textX, textY+yStart*2, Graphics.TOP | Graphics.LEFT);
      paintGraphics.drawString(lines[3] + StatisticsScreen.spendLines[3], textX, textY+yStart*3, Graphics.TOP | Graphics.LEFT);

      paintGraphics.drawString(lines[4] + StatisticsScreen.spendLines[4], textX+statotherX+18, textY+0*yStart, Graphics.TOP | Graphics.LEFT);
      paintGraphics.drawString(lines[5] + StatisticsScreen.spendLines[5], textX+statotherX+18, textY+1*yStart, Graphics.TOP | Graphics.LEFT);
      paintGraphics.drawString(lines[6] + StatisticsScreen.spendLines[6], textX+statotherX+18, textY+2*yStart, Graphics.TOP | Graphics.LEFT);
  }else if (text.equals("daily a")) {
      // Daily page uses only the left column: three rows at y=95, 116 and 137 from
      // revenueLines[0..2].
      paintGraphics.drawString("日常信息", dayX, textY-19, Graphics.TOP | Graphics.LEFT);
      lines = new String[] {"日门票交税:","日维修花费:","日维护花费:"};
      paintGraphics.drawString(lines[0] + StatisticsScreen.revenueLines[0], textX, textY, Graphics.TOP | Graphics.LEFT);
      paintGraphics.drawString(lines[1] + StatisticsScreen.revenueLines[1], textX, textY+yStart, Graphics.TOP | Graphics.LEFT);
      paintGraphics.drawString(lines[2] + StatisticsScreen.revenueLines[2], textX, textY+yStart*2, Graphics.TOP | Graphics.LEFT);

  }else if (text.equals("admissi")) {
      // Only the price label is drawn here; no value is appended to it.
      paintGraphics.drawString("门票价格", dayX, textY-19, Graphics.TOP | Graphics.LEFT);

      lines = new String[] {"门票价格:"};
      paintGraphics.drawString(lines[0], textX, textY, Graphics.TOP | Graphics.LEFT);
  }else if (mission.equals("price: 1")||mission.equals("price: 2")||mission.equals("price: 4")||mission.equals("price: 8")) {
             String desc = ParkPartsMenu.description;
              paintGraphics.drawString(desc, dayX, textY-19, Graphics.TOP | Graphics.LEFT);

              paintGraphics.drawString(ParkPartsMenu.priceLines[0], textX, textY, Graphics.TOP | Graphics.LEFT);
              paintGraphics.drawString(ParkPartsMenu.priceLines[1], textX, textY+yStart, Graphics.TOP | Graphics.LEFT);
              paintGraphics.drawString(ParkPartsMenu.priceLines[2], textX, textY+yStart*2, Graphics.TOP | Graphics.LEFT);
              paintGraphics.drawString("按“5”键购买", textX, textY+yStart*3, Graphics.TOP | Graphics.LEFT);
            }


        // Publishes the total and visible line counts for handleKey, setScrollPos and the arrow
        // test below. The scroll limits are therefore only meaningful after at least one paint.
        this.scrollState.left = (short)this.lineCount;
        this.scrollState.top = (short)top;

        // Arrows are hidden in history mode, where scrolling steps through history entries rather
        // than lines.
        if (!NeedsScreen.historyShown) {
            if (this.scrollPos > 0) {
                this.arrows[0].draw(paintGraphics);
            }

            // The down arrow appears only when the text is longer than the six visible lines and
            // the last line is not yet shown. With 13 lines it shows for scrollPos 0 to 6 and
            // hides at 7.
            if (this.scrollState.left > this.scrollState.top && this.scrollPos + this.scrollState.top < this.scrollState.left) {
                this.arrows[1].draw(paintGraphics);
            }
        }
    }
    /**
     * Allocates one slot more than GameState.lengthOf reports before copying, so the stored title
     * has room for a terminating character.
     */
    public void setTitle(char[] newTitle) {
        this.titleText = new char[GameState.lengthOf(newTitle) + 1];
        GameState.copyChars(this.titleText, newTitle);
    }

    /**
     * Replaces the message, returns to the first line and reruns the font layout over the same
     * inset text area that setup uses. scrollBar must already exist.
     */
    public void setMessage(char[] newMessage) {
        this.messageText = new char[GameState.lengthOf(newMessage) + 1];
        GameState.copyChars(this.messageText, newMessage);
        this.scrollPos = 0;
        Rect textBounds = new Rect(this.scrollBar.box);
        textBounds.x += 5;
        textBounds.width -= 10;
        textBounds.y += 3;
        textBounds.height -= 3;
        this.scrollState = GameState.font.layout(null, this.messageText, (byte)1, textBounds.x, textBounds.y, textBounds, this.scrollPos, false);
    }

    /**
     * 10001 jumps to the top. 10002 jumps to the last page, for example scrollPos = 13 − 6 = 7, or
     * to 0 when everything fits. Any other value is stored as given.
     */
    public void setScrollPos(short pos) {
        switch (pos) {
            case 10001:
                this.scrollPos = 0;
                break;
            case 10002:
                if (this.scrollState.left <= this.scrollState.top) {
                    this.scrollPos = 0;
                } else {
                    this.scrollPos = (short)(this.scrollState.left - this.scrollState.top);
                }

                return;
            default:
                this.scrollPos = pos;
        }

    }
}
