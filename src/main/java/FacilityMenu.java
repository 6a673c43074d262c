/*
 * A shop screen for six facilities, chosen by the list position that refresh copies into the
 * shared TileMap.selected. A closed facility shows its price and daily rate and can be bought with
 * key 4, which opens the lane in game.lanes and spends Ride.prices for it. An open facility gets a
 * three-page PageNavigator whose page is kept equal to the lane level plus one, so keys 2 and 3
 * change the level. After every key that changes state, refresh runs to rebuild the name, the text
 * and infoBox, and paintContent draws from that state.
 */
import javax.microedition.lcdui.Graphics;

public class FacilityMenu extends MenuScreen {
    /**
     * Indexed by TileMap.selected, in the same way as game.lanes, Ride.prices and Ride.rates.
     */
    public String[] facilityNames = {"急救站","食品机","饮水机","专业商店","能量饮料店","洗手间"};
    private boolean bought;
    /**
     * Exists only while the selected lane is open. refresh creates it with three pages and drops
     * it for a closed lane. paintContent uses it to choose between the level view and the price
     * view.
     */
    private PageNavigator infoBox;
    private BevelBox  buyPanel = new BevelBox( new Rect( 1,1 ,15,9), GameState.highlightColor ); //buy
    private BevelBox sellPanel = new BevelBox( new Rect( 1,1 ,15,9), GameState.highlightColor ); //sell

    private BevelBox closeButton = new BevelBox( new Rect( 1,1 ,15,9), GameState.highlightColor );
    private Level game;

    public FacilityMenu( Level map, Sprite[] s )
    {
        super( s, ( byte )6, "Facilities".toCharArray(), " ".toCharArray(), " ".toCharArray() );
        game = map;bought = false;

        infoBox = null;
        popup = null;
        
        buyPanel.shadeMode = 1;
        sellPanel.shadeMode = 1;
        closeButton.shadeMode = 1;
        sellPanel.setPosition( 40, 96-GameState.panelOffsetY );
        closeButton.setPosition( 80+GameState.panelOffsetX, 103-GameState.panelOffsetY );
        buyPanel.setPosition( 27+GameState.panelOffsetX, 96-GameState.panelOffsetY );
        
        // Running refresh here syncs TileMap.selected and builds infoBox before the first paint.
        refresh();
    }

    public boolean processKey( byte k ) 
    { 
        switch ( k )
        {
            // Keys 0 and 1 only resync, through refresh reading spriteList.index.
            case 0: case 1: { refresh(); } break;
            case 2: case 3: 
                if ( infoBox != null ) 
                { 
                    // Keys 2 and 3 act only on an open lane. The new page sets the level to page
                    // minus one, so page 3 sets level 2, and refresh then sets page back to
                    // level+1 so the two agree.
                    infoBox.changePage( k );
                    game.lanes[ TileMap.selected ].setLevel( ( byte )( infoBox.page - 1 ) );
                    refresh();
                }
            break;
            case 4:
            {
                // A lane that is already open is left as it is and not charged again. A closed
                // lane is opened and its price is spent, and refresh then builds infoBox for it.
                bought = true;
                if ( !game.lanes[ TileMap.selected ].open )
                {
                    game.lanes[ TileMap.selected ].open = true;
                    game.spend( Ride.prices[  TileMap.selected ] );
                }
                refresh();
                
            }
            break;
            // Key 12 is the only one that returns true.
            case 12: { return true; } 
            case 13:
            {
                // Help opens as a popup, and the Menu and game-screen menu flags are cleared.
                popup = new HelpScreen( false,"Facilities".toCharArray(), (byte)16, (byte)36, "help_facilities" );
                Menu.helpOpen = false;
                SkateGameScreen.menuVisible = false; 
            }
            break;
        }
        return false; 
    }

    public void paintContent( Graphics g )
    {
        Rect clip = new Rect();
        clip.set( ( short )0, ( short )(0), GameState.screenWidth, ( short)( GameState.screenHeight-g.getTranslateY() ));

        short index = TileMap.selected;

        g.setColor( 0xffffff );
        String name = facilityNames[ index ];
        g.drawString( name, 5, 76, Graphics.TOP|Graphics.LEFT );
        int indentX = 5;
        int strDiff = 21;

        // An open lane shows its pager, with the value from getCycleLength after the daily cost
        // label. Otherwise the price, the daily rate and the buy prompt for key 5 are shown.
        if ( infoBox != null ) 
        {
            infoBox.paint( g );
            Ride lane = game.lanes[ TileMap.selected ];
        
            String currPrice = "" + lane.getCycleLength(); //current
        
            g.setColor( 0xffffff );
            g.drawString( "速度随日维护费而变化", indentX, 95, Graphics.TOP|Graphics.LEFT );
            g.drawString( "日维护费："+currPrice, indentX, 95 + strDiff, Graphics.TOP|Graphics.LEFT );
        }
        else if ( TileMap.selected != 6 )
        { 
            String price = "" + Ride.prices[ index ];
            String operationFee = "" + Ride.rates[ index ];
            
            g.setColor( 0xffffff );
            g.drawString( "价格："+price, indentX, 95, Graphics.TOP|Graphics.LEFT );
            g.drawString( "日维护费："+operationFee, indentX, 95 + strDiff, Graphics.TOP|Graphics.LEFT );
            g.drawString( "按\u201c5\u201d键购买", indentX, 95 + strDiff*2, Graphics.TOP|Graphics.LEFT );
        }
    }
    public void refresh()
    {
        // Copied first because every lookup below, and every lookup in paintContent, goes through
        // TileMap.selected.
        TileMap.selected = spriteList.index;
        short index = TileMap.selected;
        Ride lane = game.lanes[ TileMap.selected ];
        boolean open = lane.open;

        {
            // An index outside 0 to 5 leaves the name text as it was.
            switch ( index )
            {
                case 0: { setNameText( "First Aid".toCharArray() ); } break;
                case 1: { setNameText( "Food Stand".toCharArray() ); } break;
                case 2: { setNameText( "Drink Stand".toCharArray() ); } break;
                case 3: { setNameText( "Pro Shop".toCharArray() ); } break;
                case 4: { setNameText( "Energy Drinks".toCharArray() ); } break;
                case 5: { setNameText( "Bathroom".toCharArray() ); } break;
            }
        }
        
        String txt = "";
        
        if ( open ) 
        {
            if ( infoBox == null )
            {
                infoBox = new PageNavigator();
                infoBox.setBounds( ( short )( GameState.screenWidth/2+5 ), ( short )(( GameState.screenHeight/2-23-GameState.arrowOffsetY+68)), ( short )( GameState.screenWidth/2+5 ), ( short )( GameState.screenHeight/2-12-GameState.arrowOffsetY+68 ) );
                infoBox.pageCount = 3;
            }
            // Page is level+1, so levels 0 to 2 fill the three pages; any other level shows the
            // error text.
            infoBox.page = ( short )(lane.level+1) ;
            
            switch ( lane.level )
            {
                case 0:
                {
                    txt = "service speed: slow\ndaily operation cost:";
                }
                break;
                case 1:
                {
                    txt = "service speed: medium\ndaily operation cost:";
                }
                break;
                case 2:
                {
                    txt = "service speed: fast\ndaily operation cost:";
                }
                break;
                default: txt = "***error***"; break;
            }
            setText( txt.toCharArray() );

        }
        else
        {
            // Dropping infoBox makes keys 2 and 3 do nothing and switches paintContent to the
            // price view.
            infoBox = null;
            setText( "price: \ndaily operation cost: \n\npress ok to buy this facility\n".toCharArray() );
        }
        

        
    }
}
