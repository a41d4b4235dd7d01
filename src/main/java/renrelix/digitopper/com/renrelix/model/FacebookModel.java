package renrelix.digitopper.com.renrelix.model;

/**
 * Response of callFacebookInfo; no field of it is read.
 */
public class FacebookModel {
}
