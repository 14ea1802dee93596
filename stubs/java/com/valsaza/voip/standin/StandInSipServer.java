// Stand-in for the SIP server and the door stations behind it (not to be had here). The registrar
// checks accounts (user and password) and binds registered profiles; an INVITE is routed to a door
// station (which rings, then answers) or to another registered user; a door can call a user.
// It starts with the accounts' SIP credentials and the doors' SIP numbers of the backend stand-in's
// seed (stubs/backend/seed.json, or the directory in the backend.dir property) when that file is there.
package com.valsaza.voip.standin;

import com.valsaza.voip.sipenginev2.CallState;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInSipServer {

    private static StandInSipServer instance = seeded();

    private static StandInSipServer seeded() {
        StandInSipServer server = new StandInSipServer();
        File seed = new File(System.getProperty("backend.dir", "stubs/backend"), "seed.json");
        if (!seed.isFile()) return server;
        try {
            JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement a : root.getAsJsonArray("accounts")) {
                JsonObject o = a.getAsJsonObject();
                server.addAccount(o.get("sip_no").getAsString(), o.get("sip_password").getAsString());
            }
            for (JsonElement d : root.getAsJsonArray("doors")) {
                server.addDoor(d.getAsJsonObject().get("door_sip_no").getAsString());
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad seed " + seed, e);
        }
        return server;
    }

    public static synchronized StandInSipServer get() {
        return instance;
    }

    /** A fresh server with no accounts, doors or bindings. */
    public static synchronized StandInSipServer reset() {
        instance = new StandInSipServer();
        return instance;
    }

    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, Door> doors = new LinkedHashMap<>();
    private final Map<String, StandInEngine.Profile> bindings = new HashMap<>();
    public boolean available = true;

    public StandInSipServer addAccount(String user, String password) {
        accounts.put(user, password);
        return this;
    }

    public Door addDoor(String sipNo) {
        Door d = new Door(sipNo);
        doors.put(sipNo, d);
        return d;
    }

    public Door door(String sipNo) {
        return doors.get(sipNo);
    }

    public boolean isRegistered(String user) {
        return bindings.containsKey(user);
    }

    static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 408: return "Request Timeout";
            case 480: return "Temporarily Unavailable";
            case 486: return "Busy Here";
            case 487: return "Request Terminated";
            case 603: return "Decline";
            case 503: return "Service Unavailable";
            default: return "Error";
        }
    }

    /** REGISTER: the SIP status code of the answer. */
    int register(StandInEngine.Profile p) {
        if (!available) return 503;
        String password = accounts.get(p.auth_name.isEmpty() ? p.username : p.auth_name);
        if (password == null) return 404;
        if (!password.equals(p.password)) return 403;
        bindings.put(p.username, p);
        return 200;
    }

    void unbind(StandInEngine.Profile p) {
        if (bindings.get(p.username) == p) bindings.remove(p.username);
    }

    /** INVITE from call c; the dialled number picks a door or a registered user ("*" prefix allowed). */
    void invite(StandInEngine.Call c, String callerTag) {
        if (!available) {
            c.end(CallState.Failed, 503, reason(503), false);
            return;
        }
        String target = c.remote.startsWith("*") ? c.remote.substring(1) : c.remote;
        Door d = doors.get(target);
        if (d != null) {
            d.invited(c);
            return;
        }
        StandInEngine.Profile callee = bindings.get(target);
        if (callee == null || callee.engine.terminated) {
            c.end(CallState.Failed, 404, reason(404), false);
            return;
        }
        StandInEngine.Call in = callee.engine.incoming(callee, c.profile.username, callerTag, c.headers, c.video);
        in.peer = c;
        c.peer = in;
        c.post(CallState.Ringing);
    }

    /** A door station. It rings for ringLoops event-loop runs, then answers, unless answers is false. */
    public final class Door {
        public final String sipNo;
        public boolean answers = true;
        public int ringLoops = 1;
        public int videoWidth = 640, videoHeight = 480, fps = 15, kbps = 512;
        public final List<Map<String, String>> invites = new ArrayList<>();
        // SIP status of the last end of a call by the other side (603 declined, 487 cancelled, 200 BYE).
        public int lastEndCode;
        public StandInEngine.Call active;

        Door(String sipNo) {
            this.sipNo = sipNo;
        }

        void invited(final StandInEngine.Call c) {
            invites.add(new LinkedHashMap<>(c.headers));
            c.door = this;
            if (active != null) {
                c.end(CallState.Rejected, 486, reason(486), false);
                return;
            }
            active = c;
            c.post(CallState.Ringing);
            if (answers) ring(c, ringLoops);
        }

        private void ring(final StandInEngine.Call c, final int loops) {
            c.engine.post(() -> {
                if (c.ending) return;
                if (loops > 0) ring(c, loops - 1);
                else c.remoteAnswered();
            });
        }

        void answeredBy(StandInEngine.Call c) {
            active = c;
        }

        void ended(StandInEngine.Call c, int code) {
            if (active == c) active = null;
            lastEndCode = code;
        }

        /** The door hangs up (or cancels) its current call. */
        public void hangUp() {
            StandInEngine.Call c = active;
            if (c == null) return;
            active = null;
            c.end(c.answered ? CallState.Hangup : (c.direction == StandInEngine.INCOMING ? CallState.Cancel : CallState.Rejected),
                    c.answered ? 200 : 487, c.answered ? "BYE" : reason(487), false);
        }

        /** The door calls a registered user with the given INVITE headers; false when the user is not registered. */
        public boolean call(String user, Map<String, String> headers) {
            StandInEngine.Profile p = bindings.get(user);
            if (p == null || p.engine.terminated) return false;
            StandInEngine.Call c = p.engine.incoming(p, sipNo, "door", headers, true);
            c.door = this;
            active = c;
            invites.add(new LinkedHashMap<>(headers));
            return true;
        }
    }
}
