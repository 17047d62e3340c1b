// Stand-in for NewbieGuide (com.app.hubert.guide): the handle of a shown guide. The app only keeps a
// slot for one, and shows no guide.
package com.app.hubert.guide.core;

public class Controller {
}
