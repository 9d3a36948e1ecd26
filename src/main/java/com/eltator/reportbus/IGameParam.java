package com.eltator.reportbus;

import java.util.HashMap;

/**
 * The game's parameters, which every event carries.
 */
public interface IGameParam {

    HashMap<String, String> getGameParams();
}
