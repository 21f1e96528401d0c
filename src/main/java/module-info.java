/**
 * Module needing preferences and org.json; exports the api and domain packages.
 */
module weltanix.api {

	requires java.prefs;
	requires org.json;

	exports weltanix.api;
	exports weltanix.domain;
}
