#!/bin/bash
# Stops the stand-in for the app's own Parse backend started by start.sh (the node process whose
# PID is in server.pid), and PostgreSQL if start.sh had to start it.
cd "$(dirname "$0")"
if [ -f server.pid ]; then
  PID=$(cat server.pid)
  if kill "$PID" 2>/dev/null; then
    for _ in $(seq 1 20); do
      kill -0 "$PID" 2>/dev/null || break
      sleep 0.25
    done
    echo "parse-server (pid $PID) stopped"
  else
    echo "parse-server (pid $PID) was not running"
  fi
  rm -f server.pid
else
  echo "no server.pid: parse-server not started by start.sh"
fi
if [ -f postgres.started ]; then
  pg_ctlcluster 15 main stop && echo "PostgreSQL stopped"
  rm -f postgres.started
fi
