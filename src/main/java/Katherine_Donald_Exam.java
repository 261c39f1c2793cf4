/*
 * Runs a Processing sketch that shows two sets of five answer counts from a spreadsheet as a short
 * animated scene. Each frame, draw() crossfades day, sunrise and night backgrounds, then
 * drawStructs, drawData, minerstandby and resetButton paint over them in that order. Clicking a
 * miner sets startMining, and the miners walk down until reachedMine. The pie charts and building
 * silhouettes then grow until doneBuilding, and only after that does GameFrame run balls that
 * knock out one-pixel bricks and clear pixels from the shared building images. A reset, by click
 * or after 18000 frames, clears these flags, picks new building copies and rebuilds GameFrame
 * before rereading the sheet.
 */
import ddf.minim.AudioSample;
import ddf.minim.Minim;

import de.bezier.data.XlsReader;

import gifAnimation.Gif;

import java.awt.geom.Line2D;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

/**
 * Holds the scene state as fields shared by draw() and the inner classes; MineBall, Brick, Ball,
 * GameFrame and Rectangle are inner classes, so they call the sketch's color, constrain and rect
 * methods and read gameFrameWidth and gameFrameHeight directly.
 */
public class Katherine_Donald_Exam extends PApplet {
	XlsReader reader;					//MicroSoft Excell reader object to reader data file
	Minim minim;						//Minim is the sound engine
	AudioSample BtnSnd;					//SoundSample alows for the use of AudioBuffers as Samples
	AudioSample ResetSnd;
	AudioSample MinerSnd;

	PImage backgroundDay;				//Background Images
	PImage backgroundTint;
	PImage backgroundNight;
	PImage plan;
	
	PImage minerStandby;				//Image to load Minimalistic Animated gifs
	PImage minerStandbyStatic;			//Basic static image
	PImage minerMove;					//Movement orientated image
	
	PImage treeStronglyDisagree;		//Individual images for each tier of the data
	PImage treeDisagree;
	PImage treeNeutral;
	PImage treeAgree;
	
	PImage[] buildingStore;
	PImage[] buildings;
	PImage[] buildingsGhosts;

	Gif[] people;
	
	PFont headings;
	PFont headingTop;
	PFont status;
	
	Gif standbyAnimation;				//one plays for each miner until it is clicked
	Gif miningAnimation;				//another plays when the miner is clicked
	
	int screenSizeX = 1200;		  		//Size of display screen for Y the value of 615 is given, point value 0,0 is top left on the screen
	int screenSizeY = 615;
	
	/**
	 * Grows from 0 to 101 once the miners reach the mine; every size in drawData scales by
	 * buildingScaleY/buildingScaleMax, so 50 means half size.
	 */
	int buildingScaleY=0;				//used to resize the buildings as they grow
	int buildingScaleMax=100;
	
	/**
	 * Pixels the miners have walked down, 0 to 70; minedumps also raises the dump tops by this
	 * fraction of 70.
	 */
	int minerOffsetY=0;
	double minerFlash = 0;
	/**
	 * Drives the background crossfade, swinging between about 0 and 510 by backGroundStep each
	 * frame: the sunrise layer uses it as alpha directly and the night layer uses it minus 255.
	 */
	float backGroundTime=0;
	/**
	 * Full pie diameter; the click test in drawData uses arcD/2 as its radius even while the drawn
	 * pie is still growing.
	 */
	float arcD=300;

	/**
	 * stickyLeft keeps the clicked slice's percentages on screen for 300 frames, counted by
	 * stickyTimerLeft.
	 */
	boolean stickyLeft=false;
	boolean stickyRight=false;
	int stickyTimerLeft=0;
	int stickyTimerRight=0;
	
	String stickyTextLeft="";
	String stickyTextRight="";
	int stickyColourLeft=0;
	int stickyColourRight=0;
	int ballTimer=0;
	
	/**
	 * Stage flags: startMining while the miners walk, reachedMine once they arrive, doneBuilding
	 * once growth ends; resetButton clears all three.
	 */
	boolean doneBuilding=false;
	boolean startMining=false;
	boolean reachedMine=false;

	int lableY=550;						//economy/waste labels y value
	int economyW=46;					//used for the postion of the economy word
	int wasteH=41;						//waste height offset for the waste label
	int headingH=60;					//waste headings offset
	int rectH=100;						//height of the rectangles along the bottom of the frame
	int resetTimer=0;

	int barW=40;						//data bar width (ie 40 bars wide)
	float sideBufferY=5;				//extra space on the top and bottom of the rectangles along the bottom of the frame
	float sideBufferX=5;				//space between the waste and economy groups
	float dumpHeight=70;
	/**
	 * 241.25 px, because 1200/5 is integer division giving 240, plus 5/4.
	 */
	float dumpWidth=(screenSizeX/5)+sideBufferX/4;
	float barDividerY=20;				//gap between dividers on both the rectangles
	float dumpQaudSpace=60;				//trapezoid indent at the top of the dumps
	float dumpQaudOffset=0;

	float minerWidth=38;

	float minerDistance=50;
	
	int[][] data;						//values read from the datasheet
	/**
	 * Row 0 holds each column total and row 1 each row total, both as a percentage of the sum of
	 * row totals.
	 */
	float[][] dataPercent;
	int[][] dataTotal;

	String[] labels;
	float pieSpinTimer=0;				//fraction of a full turn the pie charts have spun
	
	int gameFrameWidth = 270;
	int gameFrameHeight = 370;
	
	int set=0;

	int soundTimer=0;
	/**
	 * Set when a sound plays and cleared in draw() while the mouse is up, so one press triggers at
	 * most one sound.
	 */
	boolean playingSound=false;
	GameFrame frame;
	
	/**
	 * Brightness of the pulsing idle miners; minerTintStep flips sign when this leaves 0 to 255.
	 */
	float minerTint=0;
	float minerTintStep=0.8f;
	float backGroundStep=0.2f;

	public void setup() {
		noStroke();
		frameRate(60);
																				
		// Layout and hit tests below read width and height, which take these field values.
		size(screenSizeX, screenSizeY);

		minim = new Minim(this);
		BtnSnd = minim.loadSample("desk.wav");				        		//loads the SoundSample object with the soundfile is loaded into Sketch Directory
		ResetSnd = minim.loadSample("metalhit.wav");
		MinerSnd = minim.loadSample("166510__user01__dirt-gravel-footstep-2.wav");

		headingTop = loadFont("Fineness-Bold-28.vlw");					//used for waste and economy labels
		headings = loadFont("Fineness-Bold-22.vlw");
		status = loadFont("Fineness-Bold-18.vlw");						//used for the reset label
		
		backgroundDay = loadImage("Background day.jpg");				//loads images into memory
		backgroundTint = loadImage("Background sunriset.jpg");
		backgroundNight = loadImage("Background night.jpg");
		
		minerStandby = loadImage("Miner-standby.gif");
		minerStandbyStatic = loadImage("Miner-standbystatic.png");
		minerMove = loadImage("Miner-mining.gif");

		
		noStroke();
		
		// Six slots, filled at i-2 for i from 2 to 7; each slot loads the same image.
		buildingStore = new PImage[6];
		for(int i=2;i<=7;i++){
			buildingStore[i-2]=loadImage("house.png");
		}
		buildings = new PImage[3];
		buildingsGhosts = new PImage[3];
		for(int i=0;i<3;i++){
			// Math.round(random*5) gives 0 to 5, with 0 and 5 half as likely as the rest; get()
			// copies, so pixels Ball later clears on buildings[i] leave buildingStore and the
			// ghost copy as they were.
			buildings[i]=buildingStore[(int)Math.round(Math.random()*5)].get();
			buildingsGhosts[i]=buildings[i].get();
		}
		
		reader = new XlsReader(this, "datasheet.xls");					//create excel reader object to load the data

		data = new int[5][5];
		dataTotal = new int[2][5];
		dataPercent = new float[2][5];
		labels= new String[5];
		// GameFrame must exist before readData, which builds its three brick grids; it receives
		// the buildings array itself, so Ball edits the very images drawData draws.
		frame = new GameFrame(400,100, 26, buildings);
		readData();

		people = new Gif[2];
		people[0] = new Gif(this, "woman-01-standby.gif");
		people[0].play();
		people[1] = new Gif(this, "woman-02-standby.gif");
		people[1].play();
		
		standbyAnimation = new Gif(this, "Miner-standby.gif");
		standbyAnimation.play();
		
		miningAnimation = new Gif(this, "Miner-mining.gif");
		miningAnimation.play();
		
		textFont(status);
	}

	public void draw() {
		// Day is drawn opaque, then sunrise and night on top with alphas taken from
		// backGroundTime; at 300, for example, the sunrise layer is clamped to fully opaque and
		// night is drawn at alpha 45.
		image(backgroundDay, 0, 0);
		tint(255,255,255,backGroundTime);
		// The bounds test runs before the step is added, so the value overshoots by one step, to
		// about 510.2 or -0.2, before turning back.
		if(backGroundTime<0 || backGroundTime>510){
			backGroundStep=-backGroundStep;
		}
		backGroundTime=backGroundTime+backGroundStep;
		image(backgroundTint, 0, 0);
		tint(255,255,255,backGroundTime-255);
		image(backgroundNight, 0, 0);			
		
		drawStructs();
		drawData();
		minerstandby();
		resetButton();
		// Balls, bricks and the ball spawn timer only run after the growth stage has finished.
		if(doneBuilding){
			frame.refresh();
			ballTimer++;
			addBalls();
		}
		if(!mousePressed){
			playingSound=false;
		}
	}

	/**
	 * Paints the grey band over the bottom 140 px and the tan panels on it, leaving rectMode at
	 * CORNERS for later rect calls; Rectangle.drawYourself switches back to CORNER.
	 */
	public void bottomrectangles() {
		fill(60);
		rect(0, height - dumpHeight * 2, width, height);
		fill(134, 110, 74);                 						//creates the shdows for the two rectangles
		rectMode(CORNERS);
		rect(sideBufferX, height - (dumpHeight * 2 - sideBufferY), sideBufferX + dumpWidth * 2, height - (dumpHeight + sideBufferY - barDividerY));//shadow of waste rect
		rect(sideBufferX, height - (dumpHeight - (barDividerY )),sideBufferX +  dumpWidth * 2, height - (sideBufferY ));                                             
		rect((sideBufferX * 2) + dumpWidth * 2, height - (dumpHeight * 2 - sideBufferY), sideBufferX + dumpWidth * 3 + sideBufferX, height - sideBufferY);//shadow of econ rect
		rect(sideBufferX + dumpWidth * 3 + sideBufferX * 2, height - (dumpHeight * 2 - sideBufferY), (-(sideBufferX * 2)+dumpWidth * 5), height - (dumpHeight + sideBufferY - barDividerY));
		rect(sideBufferX + dumpWidth * 3 + sideBufferX * 2, height - (dumpHeight - barDividerY), -(sideBufferX * 2) + dumpWidth * 5, height - (sideBufferY ));
	}
	
	/**
	 * Draws both dump trapezoids on a base at height-140; their tops rise with minerOffsetY in
	 * integer math, e.g. at minerOffsetY 35 the top sits (307-41)*35/70 = 133 px above the base.
	 */
	public void minedumps() {										//creates the dump objects
		fill(196, 160, 102);
		quad(sideBufferX + dumpQaudSpace, 
				height - (wasteH + rectH)+1-((height/2-wasteH)*minerOffsetY/70),
				sideBufferX + dumpWidth * 2 - dumpQaudSpace, 
				height - (wasteH + rectH)+1-((height/2-wasteH)*minerOffsetY/70),
				sideBufferX + dumpWidth * 2, 
				height - (wasteH + rectH) + 1, sideBufferX, height - (wasteH + rectH)+1); //waste quad under rect
		// After growth ends, the economy dump keeps rising 0.2 px per frame until the offset
		// passes 150, about 750 frames.
		if(doneBuilding&&dumpQaudOffset<=150){
			dumpQaudOffset=dumpQaudOffset+0.2f;
		}
		fill(255, 224, 134);//economyLable
		quad(sideBufferX + dumpWidth * 3 + sideBufferX * 2 + dumpQaudSpace, 
				height - (wasteH + rectH)+1-((height/2-wasteH)*minerOffsetY/70)-dumpQaudOffset,
				(-(sideBufferX * 2) + dumpWidth * 5 - dumpQaudSpace), 
				height - (wasteH + rectH)+1-((height/2-wasteH)*minerOffsetY/70)-dumpQaudOffset,
				(-(sideBufferX * 2) + dumpWidth * 5), 
				height - (wasteH + rectH) + 1, sideBufferX + dumpWidth * 3 + sideBufferX * 2, height - (wasteH + rectH) + 1); 
	}

	/**
	 * Moves and draws the three miners at width/2-50, width/2 and width/2+50, each 38 px wide and
	 * 39 px tall, and starts the walk when any of them is pressed.
	 */
	public void minerstandby(){
		// Checked before the step below, so the miners stop at exactly 70 and the stage flags
		// change on the following frame.
		if(minerOffsetY>=70){
			startMining=false;
			reachedMine=true;
		}
		if(startMining){
			minerOffsetY=minerOffsetY+1;
		}
		PImage minerSet;
		float centreX=width/2;
		for (int i = 0; i < 3; i++) { 
			// The hit box spans height-180 to height-141 plus the walked offset, the same
			// rectangle the image call below fills.
			if(mouseX>centreX+(i-1)*minerDistance&&mouseX<centreX+(i-1)*minerDistance+minerWidth&&
					mouseY<height - (wasteH + rectH)+minerOffsetY&&mouseY>height - (wasteH + rectH)-39+minerOffsetY&&mousePressed){
				playClick(MinerSnd);
				startMining=true;
				tint(255);
				minerSet=minerStandbyStatic;
			}else if(mouseX>centreX+(i-1)*minerDistance&&mouseX<centreX+(i-1)*minerDistance+minerWidth&&
					mouseY<height - (wasteH + rectH)+minerOffsetY&&mouseY>height - (wasteH + rectH)-39+minerOffsetY){
				tint(255);
				minerSet=minerStandbyStatic;
			}else{
				tint(0);
				minerSet=standbyAnimation;
			}
			
			// Once walking starts, the mining animation replaces whatever the hover test picked.
			if(startMining||reachedMine){
				minerSet=miningAnimation;
			}
			if(startMining&&reachedMine&&mouseX>economyW+dumpWidth/2+(i*dumpWidth)-10&&mouseX<economyW+dumpWidth/2+(i*dumpWidth)-10+minerWidth&&
					mouseY<height - (wasteH + rectH)+minerOffsetY&&mouseY>height - (wasteH + rectH)-39+minerOffsetY&&mousePressed){
				minerSet=minerStandbyStatic;
				int total=0;
				for(int j=0;j<5;j++){  
						total=total+data[i][j];
				}
				fill(0);
				playClick(BtnSnd);
			}
			imageMode(CORNERS);
			if(!reachedMine&&!startMining){
				// The pulse advances once per miner drawn, so minerTint moves 2.4 per frame and flips
				// direction when it leaves 0..255.
				tint(minerTint);
				minerTint=minerTint+minerTintStep;
				if(minerTint<0||minerTint>255){
					minerTintStep=minerTintStep*-1;
				}
			}
			if(startMining||reachedMine){
				tint(255);
			}
			image(minerSet,centreX+(i-1)*minerDistance,height - (wasteH + rectH)+minerOffsetY,
					centreX+(i-1)*minerDistance+minerWidth,height - (wasteH + rectH)-39+minerOffsetY);
		}
		noTint();
	}
	
	/**
	 * Reads a 5 by 5 block from cells (4+i, 2+j), the column totals from (9, 2+i) and the row
	 * totals from (4+i, 7), then converts both total sets to percentages of the row-total sum.
	 */
	public void readData() {
		int total=0;
		for (int i = 0; i < 5; i++) {                     //read data from the Datasheet - goes down the data rows,
			for (int j = 0; j < 5; j++) {                 //5 categories of data
				data[i][j] = reader.getInt(4 + i,  2+ j);
			}
			dataTotal[0][i]=reader.getInt(9, 2+i);
			dataTotal[1][i]=reader.getInt(4+i, 7);
			total=total+dataTotal[1][i];
		}
		for (int i = 0; i < 5; i++) {
			labels[i]=reader.getString(4+i, 1);
		}
		for (int i = 0; i < 5; i++){
			// Float division, so 12 of 48 gives 25.0; a zero sum yields NaN or infinity rather
			// than an exception.
			dataPercent[0][i]=(float)dataTotal[0][i]/total*100;
			dataPercent[1][i]=(float)dataTotal[1][i]/total*100;
		}
		// One grid per building, 60 rows of barW bricks; GameFrame only refreshes once all three
		// exist.
		for(int i=0;i<3;i++){
			frame.createBricks(60);
		}
	}

	/**
	 * Draws ground, dumps and captions in that order, so the text lies on top.
	 */
	public void drawStructs() {                                     //drawing all object
		bottomrectangles();
		minedumps();
		float headingX=sideBufferX + dumpWidth -120;
		float headingY=height-(dumpHeight+barDividerY+10);
		textFont(headingTop);
		fill(255, 224, 134);                                        //MainLable Off white
		text("Mining Waste Threatens\n         my Comminity", headingX ,headingY-5);        
		text("Mining Drives the Economy", headingX + dumpWidth * 3, headingY+13);
		textSize(16);
		fill(40);
		text("click miner to start", width/2 -50, height - 36);
		text("click pie chart to see values", width/2 -75, height - 20);
	}
	
	/**
	 * Indexes 0 to 4 give each answer tier's colour, 5 to 9 the same colours about 20 brighter per
	 * channel for a hovered slice, 10 white and anything else black; setFill uses the same table
	 * for fill.
	 */
	public void setTint(int setColor){
		switch(setColor){
		case 0:
			tint(254,159,36);//Strongly Agree
			break;
		case 1:
			tint(207,120,0);//Agree
			break;
		case 2:
			tint(202,58,0);//Neutral
			break;
		case 3:
			tint(154,12,0);//Disagree
			break;
		case 4:
			tint(84,10,26);//Strongly Disagree
			break;
		case 5:
			tint(255,179,56);
			break;
		case 6:
			tint(227,140,20);
			break;
		case 7:
			tint(222,78,20);
			break;
		case 8:
			tint(174,32,20);
			break;
		case 9:
			tint(104,30,46);
			break;
		case 10:
			tint(255);
			break;
		default:
			tint(0);
			break;
		}
	}
	
	public void setFill(int setColor){
		switch(setColor){
		case 0:
			fill(254,159,36);//Strongly Agree
			break;
		case 1:
			fill(207,120,0);//Agree
			break;
		case 2:
			fill(202,58,0);//Neutral
			break;
		case 3:
			fill(154,12,0);//Disagree
			break;
		case 4:
			fill(84,10,26);//Strongly Disagree
			break;
		case 5:
			fill(255,179,56);
			break;
		case 6:
			fill(227,140,20);
			break;
		case 7:
			fill(222,78,20);
			break;
		case 8:
			fill(174,32,20);
			break;
		case 9:
			fill(104,30,46);
			break;
		case 10:
			fill(255);
			break;
		default:
			fill(0);
			break;
		}
		
	}
	
	/**
	 * Java's % keeps the sign of its left operand, so a negative result needs 2π added: -1 becomes
	 * about 5.28, while 7 becomes about 0.72.
	 */
	public float normalizeAngle(float a){
		float b=a%(2*PI);
		if(b<0){
			b=b+(2*PI);
		}
		return b;
	}
	
	/**
	 * Gives the label suffix for tier 0 to 4; any other index returns an empty string.
	 */
	public String getStatText(int a){
		String s="";
		switch(a){
		case 0:
			s="% Strongly Agree";
			break;
		case 1:
			s="% Agree";
			break;
		case 2:
			s="% Neutral";
			break;
		case 3:
			s="% Disagree";
			break;
		case 4:
			s="% Strongly Disagree";
			break;
		}
		return s;
	}
	
	/**
	 * Advances the growth and label timers, draws the two spinning pies once the miners arrive,
	 * then the ghost and solid buildings and the two people, all scaled by buildingScaleY.
	 */
	public void drawData() {
		// The test lets 100 step once more, so growth stops at 101 and the next frame sets
		// doneBuilding.
		if(reachedMine&&buildingScaleY<=buildingScaleMax){
			buildingScaleY=buildingScaleY+1;
		}else if(reachedMine){
			doneBuilding=true;
		}
		// One full turn every 2000 frames.
		pieSpinTimer+=0.0005f;
		if(stickyLeft){
			stickyTimerLeft++;
			if(stickyTimerLeft>300){
				stickyTimerLeft=0;
				stickyLeft=false;
			}
		}
		
		// Fraction of a turn used so far; it carries from the first pie into the second, so the
		// second pie starts where the first one's fractions end, a whole turn if they sum to 1.
		float radsDone=0;
		int tiers=5;
		if(reachedMine){
			for(int i=0;i<2;i++){
				for(int j=0;j<tiers;j++){                           //draw ring, goes down the data level (1 thru 5)
					float radsToDo=(dataPercent[i][j])/100;
					// Pie centres are x 246.25 for i 0 and 970 for i 1, both at y height-295.
					float xCen=sideBufferX+dumpWidth+(i*dumpWidth*3);
					float yCen=height-(wasteH*5+rectH-10);
					boolean overCircle=(sqrt(sq(mouseX-xCen)+sq(mouseY-yCen))<=arcD/2);
					// atan2 returns -π to π in the same y-down, clockwise sense that arc() uses,
					// so both angles are mapped into 0 to 2π before they are compared.
					float ma=normalizeAngle(atan2(mouseY-yCen,mouseX-xCen));
					float sa=(radsDone*PI*2)+(TWO_PI*pieSpinTimer);
					float ea=(radsDone*PI*2)+(TWO_PI*radsToDo)+(TWO_PI*pieSpinTimer);
					float nsa=normalizeAngle(sa);//start
					float nea=normalizeAngle(ea);//end
					boolean withinBounds=true;
					// When the end angle has wrapped below the start (for example nsa 5.8 and nea
					// 0.3), the slice is everything outside [nea, nsa], so 6.0 counts as inside.
					// A slice with no answers has equal angles too, and covers nothing.
					if(nsa<nea||radsToDo==0){
						if(nsa<=ma&&ma<=nea){
							withinBounds=true;
						}else{
							withinBounds=false;
						}
					}else{
						//slice wraps past angle zero
						if(nea<=ma&&ma<=nsa){
							withinBounds=false;
						}else{
							withinBounds=true;
						}
					}
					
					if(overCircle&&withinBounds){
						if (mousePressed){
							playClick(ResetSnd);
							stickyTimerLeft=0;
							stickyLeft=true;
							// A click on slice j of either pie sets both labels from tier j,
							// truncated toward zero, so 37.8 shows as 37.
							stickyTextLeft=(int)(dataPercent[0][j])+getStatText(j);
							stickyTextRight=(int)(dataPercent[1][j])+getStatText(j);
							stickyColourLeft=j;
							
						}
						// j+tiers selects the brighter variant for the slice under the mouse.
						setFill(j+tiers);
						setTint(j+tiers);
					}else {
						setFill(j);
						setTint(j);
					}
					// Diameter grows with buildingScaleY, e.g. 150 px at 50.
					arc(xCen, yCen, arcD*buildingScaleY/buildingScaleMax, arcD*buildingScaleY/buildingScaleMax, sa, ea, PApplet.PIE);
					textFont(headingTop);
					setFill(stickyColourLeft);
					if(stickyLeft&&i==0){
						text(stickyTextLeft, xCen-80, height-(dumpHeight-barDividerY-35));
					}
					if(stickyLeft&&i==1){
						text(stickyTextRight, xCen-80, height-(dumpHeight-barDividerY-35));
					}
					radsDone=radsDone+radsToDo;
				}
			}
		}
		// Buildings start at x 515, 565 and 615, are 40 px wide with their bottom at height-139,
		// and are 50 px tall times the growth fraction.
		float centreX=width/2;
		float buildingScaleMaxXY=50;
		float buildingOffsetX=-35;
		float buildingOffsetY=-2;
		float persScaleMaxX=20;
		float persScaleMaxY=30;
		float personOffsetX=95;
		for(int i=0;i<3;i++){
			imageMode(CORNERS);
			// The untouched ghost copy is drawn translucent black first, so pixels Ball clears
			// from the solid copy leave a faint outline.
			tint(0,0,0,70);
			image(buildingsGhosts[i],centreX+(i-1)*minerDistance+buildingOffsetX,
					height - (wasteH + rectH+buildingOffsetY+buildingScaleMaxXY*buildingScaleY/buildingScaleMax),
					centreX+(i-1)*minerDistance+40+buildingOffsetX, 
					height - (wasteH + rectH+buildingOffsetY));
			
			// After growth ends the image is resized to 50 by 50 each frame; it is the same PImage
			// whose pixels Ball clears.
			if(doneBuilding){
				buildings[i].resize((int)buildingScaleMaxXY,(int)buildingScaleMaxXY);
			}
			tint(0);
			image(buildings[i],centreX+(i-1)*minerDistance+buildingOffsetX,
				height - (wasteH + rectH+buildingOffsetY+buildingScaleMaxXY*buildingScaleY/buildingScaleMax),
				centreX+(i-1)*minerDistance+40+buildingOffsetX, 
				height - (wasteH + rectH+buildingOffsetY));
		}

		// People sit at x 670 and 695, 20 px wide and up to 30 px tall.
		for(int i=0;i<2;i++){
			imageMode(CORNERS);
			tint(0);
			image(people[i],centreX+(i-1)*minerDistance/2+personOffsetX,
					height - (wasteH + rectH+buildingOffsetY+persScaleMaxY*buildingScaleY/buildingScaleMax),
					centreX+(i-1)*minerDistance/2+persScaleMaxX+personOffsetX, 
					height - (wasteH + rectH+buildingOffsetY));
		}
	}

	/**
	 * ballTimer is incremented before this call, so it is never 0 here; tier i fires on multiples
	 * of (i+1)*700, spawning one ball at 700, two at 1400 and 2100 and three at 2800, and
	 * createBalls ignores calls past maxBalls.
	 */
	public void addBalls(){
		for(int i=0;i<5;i++){
			if(ballTimer%((i+1)*700)==0) {
				frame.createBalls();
			}
		}
	}
	
	/**
	 * A 2 px square that bounces inside an 85 by 45 box whose top-left corner is (offsetX,
	 * offsetY), stepping and bouncing off the edges as Ball does but without bricks.
	 */
	public class MineBall {
		Rectangle rectangle;
		int mineBallWidth = 2;
		int mineBallHeight= 2;
		
		boolean hasStroke = false;
		int strokeColor   = color(255);
		boolean hasFill = true;
		int fillColor = color(255);
		
		double velX = 3;
		double velY = 3;
		int x, y;
		int ox, oy;
		int xcentre, ycentre;
		int mineFrameWidth=85;
		int mineFrameHeight=45;
		int OffsetY = 0;
		int OffsetX = 0;
		
		MineBall(int x, int y, int offsetX, int offsetY, int setColor) {
			this.x = x;
			this.y = y;
			
			OffsetY = offsetY;
			OffsetX = offsetX;
			
			switch (setColor) {
			case 0:
				fillColor = color(255, 124, 0); //reds
				break;
			case 1:
				fillColor = color(247, 203, 0); //yellows
				break;
			case 2:
				fillColor = color(0, 234, 72); //greens 
				break;
			case 3:
				fillColor = color(57, 226, 178); //blues
				break;
			case 4:
				fillColor = color(180, 255, 241); //blues
				break;
			default:
				fillColor = color(0, 0, 0);
			}
			rectangle = new Rectangle(mineBallWidth, mineBallHeight, hasStroke, strokeColor, hasFill, fillColor);
			rectangle.setPosition(this.x, this.y);
		}

		public void refresh() {
			updatePosition();
			rectangle.setPosition(x, y);
			rectangle.drawYourself();
		}
		
		public void updatePosition() {
			// Compound assignment to an int truncates toward zero and the jitter lies in [-1, 0),
			// so from x 10 a velocity of 3 always lands on 12 and a velocity of -3 on 6.
			x += (velX + (Math.random()*1-1));
			y += (velY + (Math.random()*1-1));
			
			// Reaching or passing an edge flips that velocity and clamps the position back onto
			// the edge.
			if ((x <= 0+OffsetX) || (x >= mineFrameWidth - mineBallWidth+OffsetX)) {
				velX = -velX;
				x = constrain(x, 0+OffsetX, mineFrameWidth - mineBallWidth+OffsetX);
			}
			if ((y <= 0+OffsetY) || (y >= mineFrameHeight - mineBallHeight+OffsetY)) {
				velY = -velY;
				y = constrain(y, 0+OffsetY, mineFrameHeight - mineBallHeight+OffsetY);
			}
			xcentre = x + mineBallWidth/2;
			ycentre = y + mineBallHeight/2;
			
			// Saved last, so the next step's collision segment starts from this position.
			ox = x;
			oy = y;
		}
		
		public int checkCollisionWithRectangle(Rectangle rectangle) {
			int side = 0; //0 if no collision, 1=top, 2=right, 3=bottom, 4=left, 5=corner
			if(rectangle.doesPointTouchMe(xcentre,ycentre)){
				side = rectangle.whatSideDoesLineTouch(new Line2D.Float(xcentre, ycentre,(ox+mineBallWidth/2),(oy+mineBallHeight/2)),velX,velY);
				if (side == 1) { //top
					velY = -velY;
					y = rectangle.y1-mineBallHeight;
				} else if (side == 2) { //right
					velX = -velX;
					x = rectangle.x2;
				} else if (side == 3) { //bottom
					velY = -velY;
					y = rectangle.y2;
				} else if (side == 4) { //left
					velX = -velX;
					x = rectangle.x1-mineBallWidth;
				} else {
					side = 5; //corner
				}
			}
			return side;
		}
	}
	
	/**
	 * A one-pixel target drawn each frame while imAlive; die() hides it, and it comes back after
	 * timeToRespawn frames only when respawns is set.
	 */
	public class Brick {
		Rectangle rectangle;
		boolean hasStroke = false;
		int strokeColor   = color(255);
		boolean hasFill = true;
		int fillColor = color(255);
		
		int x = gameFrameWidth/2;
		int y = 270;
		
		boolean respawns = false;
		int timeToRespawn = 60;
		/**
		 * Frames counted since die(), which resets it to 0.
		 */
		int frame;
		
		boolean imAlive;
		
		Brick(int x, int y, int brickWidth, int brickHeight, boolean hasStroke, int strokeColor, boolean hasFill, int fillColor) {
			rectangle = new Rectangle(brickWidth, brickHeight, hasStroke, strokeColor, hasFill, fillColor);
			rectangle.setPosition(x,y);
			imAlive = true;
		}
		
		public void refresh() {
			if (imAlive == true) {
				rectangle.drawYourself();
			} else if (respawns) {
				frame++;
				if (frame > timeToRespawn) {
					imAlive = true;
				}
			}
		}
		
		public void die() {
			imAlive = false;
			frame = 0;
		}
	}
	
	/**
	 * A 2 px square that bounces inside the game frame and on each step kills at most one brick
	 * per building, clearing one pixel of that building's image.
	 */
	public class Ball {
		Rectangle rectangle;
		int ballWidth = 2;
		int ballHeight= 2;
		
		boolean hasStroke = false;
		int strokeColor   = color(255);
		boolean hasFill = true;
		int fillColor = color(255);
		
		double velX = 3;
		double velY = 3;
		int x, y;
		int ox, oy;
		int xcentre, ycentre;

		int OffsetY = 0;
		int OffsetX = 0;
		
		Brick[][] bricks;
		PImage[] fBuilding;

		/**
		 * b and fBuilding are GameFrame's own arrays, so kills and pixel edits made here show in
		 * GameFrame.refreshScreen and drawData.
		 */
		Ball(int x, int y, int offsetX, int offsetY,  Brick[][] b, PImage[] fBuilding, int setColor ) {
			this.x = x;
			this.y = y;
			
			OffsetY = offsetY;
			OffsetX = offsetX;
			
			this.bricks = b;          //gameFrame referance object, used to check for collisons with friendly structue
			this.fBuilding = fBuilding;
			
			switch (setColor) {
			case 0:
				fillColor = color(255, 124, 0); //reds
				break;
			case 1:
				fillColor = color(247, 203, 0); //yellows
				break;
			case 2:
				fillColor = color(0, 234, 72); //greens 
				break;
			case 3:
				fillColor = color(57, 226, 178); //blues
				break;
			case 4:
				fillColor = color(180, 255, 241); //blues
				break;
			default:
				fillColor = color(0, 0, 0);
			}
			// Every ball ends up this yellow, whatever the switch above chose.
			fillColor=color(247, 203, 0);
			rectangle = new Rectangle(ballWidth, ballHeight, hasStroke, strokeColor, hasFill, fillColor);
			rectangle.setPosition(this.x, this.y);
		}

		public void refresh() {
			updatePosition();
			rectangle.setPosition(x, y);
			rectangle.drawYourself();
		}
		
		public void updatePosition() {
			// Same truncating step as MineBall: while x stays positive it moves +2 or -4 per
			// frame.
			x += (velX+(Math.random()*1-1));
			y += (velY+(Math.random()*1-1));
			
			// For the frame built at offset (400, 100) the bounds are 400 to 668 in x and 100 to
			// 468 in y.
			if ((x <= 0+OffsetX) || (x >= gameFrameWidth - ballWidth+OffsetX)) {
				velX = -velX;
				x = constrain(x, 0+OffsetX, gameFrameWidth - ballWidth+OffsetX);
			}
			if ((y <= 0+OffsetY) || (y >= gameFrameHeight - ballHeight+OffsetY)) {
				velY = -velY;
				y = constrain(y, 0+OffsetY, gameFrameHeight - ballHeight+OffsetY);
			}
			xcentre = x + ballWidth/2;
			ycentre = y + ballHeight/2;
			
			// Only live bricks are tested, and break stops at the first hit in a building, so one
			// step removes at most one brick from each of the three.
			for (int i = 0; i < 3; i++) {                                //go down columns
				for (int j = 0; j < bricks[i].length; j++) {              //go across rows
					if (bricks[i][j].imAlive == true) {                   //check to see if alive
						int side = checkCollisionWithRectangle(bricks[i][j].rectangle);
						if (side != 0) {                           //if ball collides with brick, then kill gamebrick
							fBuilding[i].loadPixels();
							// The guard keeps the index length-j between 0 and length-1.
							if(j>0&&j<=fBuilding[i].pixels.length){
								//clear the matching pixel, counted from the end of the image
								fBuilding[i].pixels[(fBuilding[i].pixels.length-j)] = color(0,0,0,0);
							}
							fBuilding[i].updatePixels();
							bricks[i][j].die();
							break;
						}
					}
				}
			}
			
			ox = x;
			oy = y;
		}
		
		/**
		 * Counts a hit when the centre lies inside the rectangle, edges included, then finds the
		 * side crossed by the segment from this step's centre back to the last one; the ball is
		 * moved just outside that side and its velocity flips, while no crossing gives 5 with
		 * position and velocity unchanged, still a hit to the caller.
		 */
		public int checkCollisionWithRectangle(Rectangle rectangle) {
			int side = 0; //0 if no collision, 1=top, 2=right, 3=bottom, 4=left, 5=corner
			if(rectangle.doesPointTouchMe(xcentre,ycentre)) {
				side = rectangle.whatSideDoesLineTouch(new Line2D.Float(xcentre,ycentre,(ox+ballWidth/2),(oy+ballHeight/2)),velX,velY);
				if (side == 1) { //top
					velY = -velY;
					y = rectangle.y1-ballHeight;
				} else if (side == 2) { //right
					velX = -velX;
					x = rectangle.x2;
				} else if (side == 3) { //bottom
					velY = -velY;
					y = rectangle.y2;
				} else if (side == 4) { //left
					velX = -velX;
					x = rectangle.x1-ballWidth;
				} else { 
					side = 5; //corner
				}
			}
			return side;
		}
	}
 
	/**
	 * Owns the three brick grids and up to maxBalls balls, and updates them each frame once all
	 * three grids exist.
	 */
	public class GameFrame {
		int frameOffsetY = 0;
		int frameOffsetX = 0;
		
		int gameFrameStroke = color(255);
		boolean gameFrameHasStroke = true;
		int gameFrameFill = color(0);          //setup for area
		int opacityOfRefresh = 255;
		boolean gameFrameRefreshes = true;
		int backgroundColor = color(48);
		boolean backgroundRefreshes = false;

		Rectangle gameFrame;
		Brick[][] bricks;
		Ball[] balls;
		PImage[] fBuilding;
		
		int buildings = 0;
		int numOfBalls = 0;
		int maxBalls = 25;                                       //maxBalls set in the constructor
		int setColor = 2;
		boolean isMineFrame = false;
		
		GameFrame(int offsetX, int offsetY, int maxBalls, PImage[] fBuilding) {
			this.fBuilding = fBuilding;             
			frameOffsetY = offsetY;
			frameOffsetX = offsetX;
			
			gameFrame = new Rectangle(gameFrameWidth, gameFrameHeight, gameFrameHasStroke, gameFrameStroke, true, gameFrameFill);
			gameFrame.opacity = opacityOfRefresh;
			gameFrame.setPosition(frameOffsetX, frameOffsetY);
			
			this.maxBalls = maxBalls;
			
			bricks = new Brick[3][]; 
			balls = new Ball[maxBalls];    
			
			setColor = 2;
		}

		public void refresh() {
			// bricks rows stay null until three createBricks calls, and refreshScreen walks all
			// three.
			if(buildings>=3){
				refreshScreen();
			}
		}
		
		/**
		 * Each call puts one ball at (frameOffsetX+70, 430) in the next free slot; once numOfBalls
		 * reaches maxBalls further calls do nothing.
		 */
		public void createBalls() {
			int startY = 430;
			if (numOfBalls < maxBalls) {
				int startX = (70+frameOffsetX);
				balls[numOfBalls++] = new Ball(startX, startY, frameOffsetX, frameOffsetY, bricks, fBuilding, setColor);
			}
		}
		
		/**
		 * Builds grid buildings++ from rows*barW bricks numbered k: row level k/cols sits level px
		 * above y 485 and column k%cols at x 515+50*build+column for offset (400, 100); k 85 in
		 * grid 1 gives (570, 483), inside the 40 px building spans drawData uses.
		 */
		public void createBricks(int rows) {
			int build = buildings++;
			int cols = barW;
			int brickWidth = 1;
			int brickHeight = 1;
			boolean brickMasterHasStroke = false;
			int brickMasterStroke = color(255);
			boolean brickHasFill = false;
			int brickBottomY =  370;
			int[] brickFillColor = {color(255,0,255), color(255,0,0), color(255,153,0), color(255,255,0), color(0,255,0), color(0,255,255)};//color fill for differnt levels

			bricks[build] = new Brick[rows*cols];        
			for(int k = 0; k<rows*cols;k++){
				int level = k/cols;
				bricks[build][k] = new Brick
					(
							(((brickWidth * k) + frameOffsetX)+115+(build*50))-(level*cols*brickWidth), 	//x pos
							((brickBottomY - (level*brickHeight))+frameOffsetY)+15, 	//y pos
							brickWidth,                                                                           
							brickHeight, 
							brickMasterHasStroke, 
							brickMasterStroke, 
							brickHasFill,                         // boolean determining if brick has fill or not
							brickFillColor[min(level, brickFillColor.length-1)]
					);
			}
		}

		/**
		 * Bricks are refreshed before balls, so balls draw on top; null slots are balls not yet
		 * spawned.
		 */
		public void refreshScreen() {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < bricks[i].length; j++) {
					bricks[i][j].refresh();
				}
			}
			
			for (int i = 0; i < balls.length; i++) {
				if (balls[i] != null) {balls[i].refresh();}
			}
		}
	}
	
	/**
	 * Axis-aligned box with top-left (x1, y1) and bottom-right (x2, y2); setPosition must run
	 * after construction because it derives x2 and y2 from recWidth and recHeight.
	 */
	public class Rectangle {
		int recWidth, recHeight;
		boolean hasStroke = false;
		int strokeColor;
		boolean hasFill = false;
		int fillColor;
		int opacity;
		int x1, y1;
		int x2, y2;
		int recX = 0;
		int recY = 0;
		
		Rectangle(int recWidth, int recHeight, boolean hasStroke, int strokeColor, boolean hasFill, int fillColor) {
			this.recWidth = recWidth;
			this.recHeight = recHeight;
			this.hasStroke = hasStroke;
			this.strokeColor = strokeColor;
			this.hasFill = hasFill;
			this.fillColor = fillColor;
			opacity = 255;
		}
		
		public void setPosition(int x1, int y1) {
			this.x1 = x1;
			this.y1 = y1;
			x2 = this.x1 + recWidth;
			y2 = this.y1 + recHeight;
		}
		
		public int getPosX() {
			return x1;
		}
		
		public int getPosY() {
			return y1;
		}
		
		public void drawYourself() {
			if (hasStroke == true) {
				stroke(strokeColor);
			} else {
				noStroke();
			}
			if (hasFill == true) {
				fill(fillColor,opacity);
			} else {
				noFill();
			}
			// Other drawing leaves rectMode at CORNERS, so CORNER is set every time to read the
			// last two arguments as width and height.
			rectMode(PApplet.CORNER);
		
			rect(recX + x1, recY + y1, recWidth, recHeight);
		}
		
		/**
		 * Inclusive on every side, so a 1 px brick at (x1, y1) matches centres over a 2 by 2 area.
		 */
		public boolean doesPointTouchMe(int px, int py) {
			boolean touches = false;
			if ((px >= x1) && (px <= x2) && (py >= y1) && (py <= y2)) {
				touches = true;
			}
			return touches;
		}
		
		/**
		 * Tests only the sides the velocity moves toward: top when moving down, bottom when moving
		 * up, left when moving right, right when moving left; vertical motion is checked first, so
		 * a segment crossing both top and left reports 1, and a zero component skips that axis.
		 */
		public int whatSideDoesLineTouch(Line2D line, double velX, double velY) {
			if (velY > 0) {
				Line2D topOfBrick = new Line2D.Float(x1, y1, x2, y1);
				if (line.intersectsLine(topOfBrick)) {
					return 1;
				}
			} else if (velY < 0) {
				Line2D bottomOfBrick = new Line2D.Float(x1, y2, x2, y2);
				if (line.intersectsLine(bottomOfBrick)) {
					return 3;
				}
			}
			if (velX > 0) {
				Line2D leftOfBrick = new Line2D.Float(x1, y1, x1, y2);
				if (line.intersectsLine(leftOfBrick)) {
					return 4;
				}
			} else if (velX < 0) {
				Line2D rightOfBrick = new Line2D.Float(x2, y1, x2, y2);
				if (line.intersectsLine(rightOfBrick)) {
					return 2;
				}
			}
			return 0;
		}
	}
	
	/**
	 * Counts frames since the last reset and draws the button at (50, 50); a press inside the 20
	 * px square around it, or 18000 frames (five minutes at 60 frames per second) without one,
	 * restores the start state.
	 */
	public void resetButton(){
		resetTimer++;
		if(mouseX>40&&mouseX<60&&mouseY>40&&mouseY<60){
			// Hover draws a 25 px circle behind the 20 px one drawn below, enlarging the button.
			fill(255);
			ellipse(50,50,25,25);
		}
		if((mouseX>40&&mouseX<60&&mouseY>40&&mouseY<60&&mousePressed)||resetTimer==18000){
			startMining=false;
			reachedMine=false;
			doneBuilding=false;
			buildingScaleY=0;
			minerOffsetY=0;
			backGroundTime=0;
			ballTimer=0;
			playClick(ResetSnd);
			dumpQaudOffset=0;
			resetTimer=0;
			// Fresh copies replace the building images Ball has cleared pixels from.
			for(int i=0;i<3;i++){
				buildings[i]=buildingStore[(int)Math.round(Math.random()*5)].get();
				buildingsGhosts[i]=buildings[i].get();
			}
			set=0;
			// The new GameFrame comes first, since readData builds its brick grids into whatever
			// frame holds.
			frame = new GameFrame(400,100, 26, buildings);
			readData();
		}
		fill(255);
		textFont(status);
		text("Reset", 70,57);
		ellipse(50,50,20,20);
	}

	public void playClick(AudioSample s){
		if(!playingSound){
			s.trigger();
			playingSound=true;
		}
	}
	
	public static void main(String[] args) {//							main() always has static modifier in its declaration

		// The last entry names the sketch class to start; command-line arguments are appended
		// after it.
		String[] Settings = {											/* Screen settings */
				"--full-screen", "--bgcolor=#666666", "--stop-color=#cccccc", "Katherine_Donald_Exam" };

		if (args != null) {												// If the sketch was launched from command line then argument args in
			PApplet.main(concat(Settings, args));						// main() is not null and we write all the settings in Settings and
		} 																// the argument too
		else {															// If the sketch was launched by clicking Run, variable args is null
			PApplet.main(Settings);										// and we write only the Settings
		}
	}
}																		/* end of code */
