/*
 * A sound-driven maze game drawn in full screen with Processing and Minim: each room has a fixed
 * tone on osc1, and the mouse height sets a second tone on osc2 that only sounds while the pointer
 * is over a door. draw() runs the intro until space is pressed, then each frame sets both tones,
 * paints the room and doors, advances any door being opened, and moves to a new room number once a
 * counter passes 50. Holding the mouse on a door only opens it while the two tones are within 2 Hz
 * of each other. A red circle in room 58 sets a flag that makes a final exit appear in rooms 28
 * and 78.
 */
import ddf.minim.AudioOutput;
import ddf.minim.Minim;
import ddf.minim.ugens.Oscil;
import ddf.minim.ugens.Waves;

import processing.core.PApplet;

public class hertzian_labyrinth extends PApplet {
//oscillator:
Minim minim;
/**
 * Stereo line out that both oscillators are patched into, so their tones mix.
 */
AudioOutput out;
/**
 * Carries the current room's tone, freq1.
 */
Oscil osc1;
/**
 * Carries the mouse-driven tone, freq2; silent unless amp2 is 1.
 */
Oscil osc2;
// doors to next room:
int ouvported = 0;
int ouvporteg = 0;
int ouvportem = 0;
/**
 * Current room; the intro sets it to 3 and the door methods then move it, so in play it always
 * lies between 1 and 100.
 */
int salle;
/**
 * Alpha of the black fade overlay, computed from whichever door counter passed its threshold.
 */
int op = 0;
// frequencies:
float freq1 = 20;
float freq2 = 20;
/**
 * Either 0 or 1, set by frequence2; it mutes osc2 and also flattens the shadow and rings to a line
 * when no door is hovered.
 */
float amp2 = 0;
int compteur = 0;
// GUI:
boolean soluce = false;
/**
 * Set by clicking the exit strip in room 28 or 78; stays true until the game restarts, so conclu
 * runs every frame after that.
 */
boolean fin = false;
boolean jeu = false;
/**
 * Raised by a door method and cleared by fondu() in the same frame, so the fade only shows while a
 * door keeps opening.
 */
boolean fondu = false;

//------------------------------------------------------------
public void setup() {

  frameRate(30);
  size (displayWidth, displayHeight);
  background(0);
  noCursor();
  smooth();
  // minim:
  minim = new Minim(this);
  out = minim.getLineOut(2);
  // Room tone starts audible at amplitude 0.3 and keeps that level throughout.
  osc1 = new Oscil( 20, 0.3f, Waves.SINE );
  osc1.patch (out);
  osc2 = new Oscil( 20, 0.0f, Waves.SINE );
  osc2.patch (out);
}
//------------------------------------------------------------
public void draw() {
  // Blue grows with the room tone: at freq1 = 178 it is 28, and above 405 Hz it is clamped at 255.
  background(200, 200, freq1-150);
  // On the frame space is pressed, intro sets jeu and the block below runs in the same frame.
  if (!jeu) {
    soluce = false;
    fin = false;
    intro();
  }
  if (jeu) {
    // frequence1 must come first: right after intro freq1 is 0, and moquette's loop step freq1/4
    // would then be 0 and never end.
    frequence1();
    frequence2();
    moquette();
    murs();
    portedroite();
    portegauche();
    portemilieu();
    fondu();
    bandeau();
    ombre();
    curseur();
    visualisation();
  }
}
//------------------------------------------------------------
public void intro() {
  freq1=0;
  osc1.setFrequency( freq1 );
  freq2=0;
  osc2.setFrequency( freq2 );
  fill(0);
  noStroke();
  rect (0, 0, width, height);
  fill (255);
  textAlign(CENTER);
  textSize (width*0.05f);
  text ("HERTZIAN LABYRINTH", width*0.5f, height*0.2f);
  textSize (width*0.025f);
  text ("Use your eyes, your ears and your mouse", width*0.5f, height*0.4f);
  text ("to escape from here", width*0.5f, height*0.45f);
  textSize (width*0.02f);
  text ("SPACE BAR to START          ESC to EXIT", width*0.5f, height*0.65f);
  textSize (width*0.015f);
  text ("Designed by Alex Martin", width*0.75f, height*0.8f);
  text ("2014 - http://labyrinth-author.example", width*0.75f, height*0.85f);
  // Each start puts the player back in room 3; the door counters are not reset here.
  if (keyPressed && key == ' ') {
    jeu =true;
    salle = 3;
  }
}
//------------------------------------------------------------
public void frequence1() {
  // Rooms that differ by 25, 50 or 75 share a tone, 150 Hz plus a multiple of 14; any room number
  // outside these lists keeps the previous freq1.
  if (salle==3 || salle==28 || salle ==53 || salle==78) {
    freq1 = 150;
  }
  else if (salle==2|| salle==27 || salle ==52 || salle==77) {
    freq1 = 150+14;
  }
  else if (salle==4|| salle==29 || salle ==54 || salle==79) {
    freq1 = 150+28;
  }
  else if (salle==1|| salle==26 || salle ==51 || salle==76) {
    freq1 = 150+42;
  }
  else if (salle==5|| salle==30 || salle ==55 || salle==80) {
    freq1 = 150+56;
  }
  else if (salle==6|| salle==31 || salle ==56 || salle==81) {
    freq1 = 150+70;
  }
  else if (salle==10|| salle==35 || salle ==60 || salle==85) {
    freq1 = 150+84;
  }
  else if (salle==7|| salle==32 || salle ==57 || salle==82) {
    freq1 = 150+98;
  }
  else if (salle==9|| salle==34 || salle ==59 || salle==84) {
    freq1 = 150+112;
  }
  else if (salle==11|| salle==36 || salle ==61 || salle==86) {
    freq1 = 150+126;
  }
  else if (salle==14|| salle==39 || salle ==64 || salle==89) {
    freq1 = 150+140;
  }
  else if (salle==12|| salle==37 || salle ==62 || salle==87) {
    freq1 = 150+154;
  }
  else if (salle==15|| salle==40 || salle ==65 || salle==90) {
    freq1 = 150+168;
  }
  else if (salle==16|| salle==41 || salle ==66 || salle==91) {
    freq1 = 150+182;
  }
  else if (salle==19|| salle==44 || salle ==69 || salle==94) {
    freq1 = 150+196;
  }
  else if (salle==17|| salle==42 || salle ==67 || salle==92) {
    freq1 = 150+210;
  }
  else if (salle==20|| salle==45 || salle ==70 || salle==95) {
    freq1 = 150+224;
  }
  else if (salle==22|| salle==47 || salle ==72 || salle==97) {
    freq1 = 150+238;
  }
  else if (salle==24|| salle==49 || salle ==74 || salle==99) {
    freq1 = 150+252;
  }
  else if (salle==21|| salle==46 || salle ==71 || salle==96) {
    freq1 = 150+266;
  }
  else if (salle==25|| salle==50 || salle ==75 || salle==100) {
    freq1 = 150+280;
  }
  else if (salle==23|| salle==48 || salle ==73 || salle==98) {
    freq1 = 150+294;
  }
  else if (salle==18|| salle==43 || salle ==68 || salle==93) {
    freq1 = 150+308;
  }
  else if (salle==13|| salle==38 || salle ==63 || salle==88) {
    freq1 = 150+322;
  }
  else if (salle==8|| salle==33 || salle ==58 || salle==83) {
    freq1 = 150+336;
  }
  osc1.setFrequency( freq1 );
}
//------------------------------------------------------------
public void frequence2() {
  // Maps the pointer height to 0–500 Hz, higher on screen meaning higher pitch; for room 3's 150
  // Hz the pointer must sit near 0.84h − 0.3 × 0.51h ≈ 0.687h.
  freq2 = constrain (map(mouseY, height*0.84f, height*0.33f, 0, 500), 0, 500);
  osc2.setFrequency( freq2 );
  // Each branch tests a door's box and the same room list its drawing method uses, so osc2 only
  // sounds over a door that is shown.
  if (mouseX > width*0.84f && mouseX<width*0.93f && mouseY > height*0.33f && mouseY < height*0.83f
    && (salle ==3 ||salle ==6 ||salle ==9 ||salle ==11 ||salle ==13 ||salle ==14 ||salle ==16 ||salle ==18 ||salle ==19 ||salle ==21 ||salle ==22 ||salle ==23 ||salle ==24 ||salle ==26 || salle==31|| salle ==36|| salle==41|| salle==27|| salle ==38|| salle==43|| salle == 29|| salle==34|| salle==44|| salle==55 ||salle ==54 ||salle ==52 ||salle ==60 ||salle ==57 ||salle ==65 ||salle ==62 ||salle ==70 ||salle ==69 ||salle ==67 ||salle ==100 ||salle ==95 ||salle ==90 ||salle ==85 || salle==99|| salle ==89|| salle==98|| salle==97|| salle ==92|| salle==87||salle ==82)) {
    amp2 = 1;
  }
  else if (mouseX > width*0.07f && mouseX<width*0.16f && mouseY > height*0.33f && mouseY < height*0.83f
    && (salle ==3 ||salle ==7 ||salle ==10 ||salle ==12 ||salle ==14 ||salle ==15 ||salle ==17 ||salle ==19 ||salle ==20 ||salle ==22 ||salle ==23 ||salle ==24 ||salle ==25 || salle==31|| salle ==36|| salle==41|| salle==46|| salle ==47|| salle ==38|| salle==43||salle ==48|| salle == 34|| salle ==39|| salle==49|| salle==54 ||salle ==52 ||salle ==51 ||salle ==59 ||salle ==56 ||salle ==63 ||salle ==61 ||salle ==69 ||salle ==68 ||salle ==66 ||salle ==95 ||salle ==90 ||salle ==85 ||salle ==80 || salle==94|| salle ==79|| salle==92|| salle==87|| salle ==82|| salle==77)) {
    amp2 = 1;
  }
  else if (mouseX > width*0.425f && mouseX<width*0.575f && mouseY > height*0.3f && mouseY < height*0.8f
    && (salle ==6 ||salle ==7 ||salle ==9 ||salle ==10 ||salle ==11 ||salle ==12 ||salle ==13 ||salle ==15 ||salle ==16 ||salle ==17 ||salle ==18 ||salle ==20 || salle==27|| salle ==47|| salle==28|| salle==48|| salle==29|| salle ==39|| salle==44||salle ==49|| salle == 60|| salle ==59|| salle==57|| salle==56 ||salle ==65 ||salle ==63 ||salle ==62 ||salle ==61 ||salle ==70 ||salle ==68 ||salle ==67 ||salle ==66 ||salle ==99 ||salle ==94 ||salle ==89 ||salle ==79 || salle==98|| salle ==78|| salle==97|| salle==77)) {
    amp2 = 1;
  }
  else amp2 = 0;
  osc2.setAmplitude (amp2);
}
//------------------------------------------------------------
public void moquette() { //moquette
  fill(255, 255, freq1-150);
  noStroke();
  // A higher room tone spaces the carpet dots wider: 150 Hz gives a 37.5 px step.
  for (float i=0; i<width; i+=freq1/4)
  {
    for (float j=0; j<height; j+=40)
    {
      ellipse(i, height*0.8f+j+25, freq1/4.0f, 20);
      ellipse(i+25, height*0.8f+j, freq1/4.0f, 20);
    }
  }
}
//------------------------------------------------------------
public void murs() { //murs
  noStroke();
  fill(209, 154, freq1-150);
  quad(0, 0, width*0.25f, height*0.2f, width*0.25f, height*0.8f, 0, height);
  quad(width, 0, width*0.75f, height*0.2f, width*0.75f, height*0.8f, width, height);
  fill(229, 177, freq1-150);
  rect(width*0.25f, height*0.2f, width*0.5f, height*0.6f);
}
//------------------------------------------------------------
public void portedroite() {
  // Rooms that have a right door; the list matches the right-door branch in frequence2.
  if (salle ==3 ||salle ==6 ||salle ==9 ||salle ==11 ||salle ==13 ||salle ==14 ||salle ==16 ||salle ==18 ||salle ==19 ||salle ==21 ||salle ==22 ||salle ==23 ||salle ==24 ||salle ==26 || salle==31|| salle ==36|| salle==41|| salle==27|| salle ==38|| salle==43|| salle == 29|| salle==34|| salle==44|| salle==55 ||salle ==54 ||salle ==52 ||salle ==60 ||salle ==57 ||salle ==65 ||salle ==62 ||salle ==70 ||salle ==69 ||salle ==67 ||salle ==100 ||salle ==95 ||salle ==90 ||salle ==85 || salle==99|| salle ==89|| salle==98|| salle==97|| salle ==92|| salle==87||salle ==82) {
    fill(0);
    noStroke();
    quad(width*0.84f, height*0.863f, width*0.84f, height*0.31f, width*0.93f, height*0.26f, width*0.93f, height*0.934f);
    fill(75, 54, 9);
    // The panel's hinge edge slides in by the counter and up or down by a quarter of it, using
    // integer division: 10 gives 2.
    quad(width*0.84f+ouvported, height*0.863f-ouvported/4, width*0.84f+ouvported, height*0.31f+ouvported/4, width*0.93f, height*0.26f, width*0.93f, height*0.934f);
    //cadre:
    stroke(41, 29, 3);
    strokeWeight(width*0.01f);
    noFill();
    quad(width*0.84f, height*0.863f, width*0.84f, height*0.31f, width*0.93f, height*0.26f, width*0.93f, height*0.934f);
    // Opening needs the click inside the frame and the mouse tone within 2 Hz of the room tone; at
    // 30 frames per second it takes 26 frames to pass 50.
    if (mousePressed && mouseX > width*0.84f && mouseX<width*0.93f && mouseY > height*0.33f && mouseY < height*0.83f && abs(freq1-freq2) < 2) {
      ouvported+=2;
    }
  }
  // Fade starts above 30: at 32 alpha is 24, at 50 it is 240.
  if (ouvported >30) {
    op = (ouvported-30)*12;
    fondu = true;
  }
  if (ouvported>50) {
    ouvported=0;
    ouvporteg = 0;
    ouvportem = 0;
    // Right door moves by room range: 1–25 add 76, 26–50 subtract 20, 51–75 subtract 26, 76 and up
    // subtract 30; from room 3 it leads to 79 at 178 Hz.
    if (salle <26) salle +=76;
    else if (salle >25 & salle <51) salle -=20;
    else if (salle >50 & salle <76) salle -= 26;
    else if (salle >75) salle -= 30;
  }
}
//------------------------------------------------------------
public void portegauche() { //porte de gauche
  // Rooms with a left door, checked against a list of its own rather than the one in frequence2.
  if (salle ==3 ||salle ==7 ||salle ==10 ||salle ==12 ||salle ==14 ||salle ==15 ||salle ==17 ||salle ==20 ||salle ==22 ||salle ==23 ||salle ==24 ||salle ==25 || salle==31||salle==34|| salle ==36|| salle ==38|| salle==39|| salle==41|| salle ==43|| salle ==46|| salle ==47||salle ==48|| salle ==49|| salle ==51|| salle==52|| salle ==54|| salle==56|| salle ==59|| salle==61|| salle ==63|| salle ==66||  salle ==68||  salle==69|| salle==77||  salle ==79|| salle ==80|| salle==82|| salle ==85|| salle==87|| salle ==90|| salle==92|| salle ==94|| salle==95) {
    fill(0);
    noStroke();
    quad(width*0.16f, height*0.863f, width*0.16f, height*0.31f, width*0.07f, height*0.26f, width*0.07f, height*0.934f);
    fill(75, 54, 9);
    quad(width*0.16f, height*0.863f, width*0.16f, height*0.31f, width*0.07f+ouvporteg, height*0.26f+ouvporteg, width*0.07f+ouvporteg, height*0.934f-ouvporteg);
    stroke(41, 29, 3);
    strokeWeight(width*0.01f);
    noFill();
    quad(width*0.16f, height*0.863f, width*0.16f, height*0.31f, width*0.07f, height*0.26f, width*0.07f, height*0.934f);
    if (mousePressed && mouseX > width*0.07f && mouseX<width*0.16f && mouseY > height*0.33f && mouseY < height*0.83f && abs(freq1-freq2) < 2) {
      ouvporteg+=2;
    }
  }
  // The left fade starts earlier, above 20: at 22 alpha is 96.
  if (ouvporteg >20) {
    op = (ouvporteg-10)*8;
    fondu = true;
  }
  if (ouvporteg>50) {
    ouvported=0;
    ouvporteg = 0;
    ouvportem = 0;
    // Left door: 1–25 add 24, 26–50 add 20, 51–75 add 26, 76 and up subtract 70; room 3 leads to
    // 27.
    if (salle <26) salle +=24;
    else if (salle >25 & salle <51) salle +=20;
    else if (salle >50 & salle <76) salle += 26;
    else if (salle >75) salle -= 70;
  }
}
//------------------------------------------------------------
public void portemilieu() { //porte du milieu
  // Rooms with a middle door.
  if (salle ==6 ||salle ==7 ||salle ==9 ||salle ==10 ||salle ==11 ||salle ==12 ||salle ==13 ||salle ==15 ||salle ==16 ||salle ==17 ||salle ==18 ||salle ==20 || salle==27|| salle ==28|| salle==29|| salle==39|| salle ==44|| salle ==47||salle ==48|| salle ==49|| salle==56 ||salle ==57 ||salle ==59 ||salle ==60 ||salle ==61 ||salle ==62 ||salle ==63 ||salle ==65 ||salle ==66 ||salle ==67 ||salle ==68 ||salle ==70 || salle==77|| salle ==78|| salle==79|| salle==89|| salle ==94|| salle ==97|| salle ==98|| salle ==99) {
    fill(0);
    quad(width*0.425f, height*0.79f, width*0.425f, height*0.36f, width*0.575f, height*0.36f, width*0.575f, height*0.79f);
    fill(75, 54, 9);
    noStroke();
    quad(width*0.425f+ouvportem, height*0.79f-ouvportem/2, width*0.425f+ouvportem, height*0.36f+ouvportem/2, width*0.575f, height*0.36f, width*0.575f, height*0.79f);
    //cadre:
    stroke(41, 29, 3);
    strokeWeight(width*0.01f);
    noFill();
    quad(width*0.425f, height*0.79f, width*0.425f, height*0.36f, width*0.575f, height*0.36f, width*0.575f, height*0.79f);
    // The clickable area, 0.4–0.6 of the width, is wider than the hover box in frequence2, but
    // opening still needs the tones matched.
    if (mousePressed && mouseX > width*0.4f && mouseX<width*0.6f && mouseY > height*0.3f && mouseY < height*0.8f && abs(freq1-freq2) < 2) {
      ouvportem+=2;
    }
  }
  if (ouvportem >30) {
    op = (ouvportem-30)*12;
    fondu = true;
  }
  if (ouvportem>50) {
    ouvported=0;
    ouvporteg = 0;
    ouvportem = 0;
    // Middle door: 1–25 add 5, 26–50 subtract 1, 51–75 subtract 5, 76 and up add 1; room 6 leads
    // to 11.
    if (salle <26) salle +=5;
    else if (salle >25 & salle <51) salle -=1;
    else if (salle >50 & salle <76) salle -= 5;
    else if (salle >75) salle +=1;
  }
  // Red circle in room 58; the click on it is handled in bandeau.
  if ( salle == 58) {
    fill(255, 0, 0);
    ellipse (width*0.5f, height*0.5f, width*0.1f, width*0.1f);
  }
  // Once soluce is set, rooms 28 and 78 show the circle and a click on the bottom-center strip
  // ends the game.
  if ((salle == 28 || salle == 78) && soluce) {
    fill(255, 0, 0);
    ellipse (width*0.5f, height*0.5f, width*0.1f, width*0.1f);
    if (mousePressed && mouseX >width*0.45f && mouseX<width*0.55f && mouseY >height*0.95f) {
      fin = true;
    }
    // conclu paints over the room, but the methods after portemilieu in draw() still draw the
    // strip, shadow, cursor and rings on top.
    if (fin) conclu();
  }
}
//------------------------------------------------------------
public void fondu() {
  if (fondu) {
    fill(0,0,0,op);
    noStroke();
    rect (0, 0, width, height);
  }
  // Cleared every frame so a door must raise it again for the fade to persist.
  fondu = false;
}
//------------------------------------------------------------
public void bandeau() { //bandeau inférieur
  fill(0);
  noStroke();
  rect(width*0.2f, height*0.95f, width*0.6f, height*0.05f);
  fill (255);
  textSize (width*0.015f);
  text ("ESC to EXIT", width*0.25f, height*0.98f);
  text ("START AGAIN", width*0.74f, height*0.98f);
  // Clicking START AGAIN drops back to the intro on the next frame, which silences both tones.
  if (mousePressed && mouseX > width*0.7f && mouseX<width*0.8f && mouseY > height*0.9f) {
    jeu = false;
    soluce = false;
    fin = false;
  }
  // Taking the red circle sets the flag and jumps straight to room 13.
  if (salle == 58 && mousePressed&& mouseX > width*0.45f && mouseX<width*0.55f && mouseY > height*0.45f && mouseY < height*0.55f) {
    soluce = true;
    salle = 13;
  }
  if (soluce) {
    fill(255, 0, 0);
    ellipse (width*0.5f, height*0.975f, width*0.02f, width*0.02f);
  }
}
//------------------------------------------------------------
public void ombre() {
  //ombre:
  stroke(0, 0, 0, 20);
  strokeWeight(10);
  noFill();
  // Shadow ring scaled to screen width; its height collapses to 0 when amp2 is 0.
  ellipse (width*0.5f, height*0.6f, freq1*(width/800.0f), freq2*(width/800.0f)*amp2);
}
//------------------------------------------------------------
public void curseur() {
  //curseur:
  stroke (255);
  strokeWeight(width*0.01f);
  // Cursor turns red only over the clickable strips: restart, or the exit once soluce is set.
  if (mouseX > width*0.7f && mouseX<width*0.8f && mouseY > height*0.9f)
  {
    fill(255, 0, 0);
    ellipse (mouseX, mouseY, width*0.02f, width*0.02f);
  }
  else if (soluce && mouseX > width*0.45f && mouseX<width*0.55f && mouseY > height*0.95f)
  {
    fill(255, 0, 0);
    ellipse (mouseX, mouseY, width*0.02f, width*0.02f);
  }
  else
  {
    fill(100);
    ellipse (mouseX, mouseY, width*0.02f, width*0.02f);
  }
}
//------------------------------------------------------------
public void visualisation() { //affichage fréquences
  strokeWeight(2);
  noFill();
  for (int i=0; i<10; i++) {
    // Rings brighten as the tones converge: with amp2 = 1, a 2 Hz gap gives about 156 plus 20 per
    // ring, and with amp2 = 0 the dividing by 0.01 drives them to black.
    stroke (255-abs((freq1 - freq2) * 50 / (amp2+0.01f))+i*20);
    ellipse (width*0.5f, height*0.5f, freq1*(width/1000.0f)+i, freq2*(width/1000.0f)*amp2+i);
  }
}
//------------------------------------------------------------
public void conclu() {
  fill(0);
  noStroke();
  rect (0, 0, width, height);
  fill (255);
  textSize (width*0.1f);
  text ("YOU ARE FREE!", width*0.5f, height*0.5f);
  // Both tones are set to 325 Hz, the midpoint of 150 and 500, but frequence1 and frequence2 reset
  // them at the start of the next frame.
  freq1 = lerp(150, 500, 0.5f);
  osc1.setFrequency( freq1 );
  freq2 = lerp(500, 150, 0.5f);
  osc2.setFrequency( freq2 );
}
//------------------------------------------------------------
public void stop() {
  // Releases Minim's audio resources when the sketch stops.
  minim.stop();
}
//------------------------------------------------------------
  public static void main(String[] args) {
    // The last entry must equal the class name so PApplet.main can launch this sketch;
    // command-line arguments are appended after these defaults.
    String[] defaultArgs = {
     "--full-screen", "--bgcolor=#666666","--hide-stop","hertzian_labyrinth"
    };
    if (args != null) {
      PApplet.main(concat(defaultArgs, args));
    } else {
      PApplet.main(defaultArgs);
    }
  }
}
//------------------------------------------------------------
