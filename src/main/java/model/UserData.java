package model;

/**
 * The player's own data as GameLogicHandler.onMyUserData receives it; no field is read yet.
 */
public class UserData {
}
