#!/bin/bash
# Starts the stand-in for the app's own Parse backend: PostgreSQL 15 (role and database
# "watchnearn") and parse-server with the app's cloud code on http://127.0.0.1:1337/parse.
# Run as root, from any folder. Returns once /parse/health answers; stop.sh stops what it started.
set -u
cd "$(dirname "$0")"
HEALTH=http://127.0.0.1:1337/parse/health

if curl -sf "$HEALTH" >/dev/null; then
  echo "parse-server already answering at $HEALTH"
  exit 0
fi

# PostgreSQL: status exits 3 when the cluster is down.
if ! pg_ctlcluster 15 main status >/dev/null 2>&1; then
  pg_ctlcluster 15 main start || { echo "could not start PostgreSQL 15" >&2; exit 1; }
  touch postgres.started
fi
for _ in $(seq 1 30); do
  pg_isready -q -h 127.0.0.1 && break
  sleep 1
done
pg_isready -q -h 127.0.0.1 || { echo "PostgreSQL is not ready" >&2; exit 1; }

runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 <<'SQL' || exit 1
SELECT 'CREATE ROLE watchnearn LOGIN PASSWORD ''watchnearn'''
  WHERE NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'watchnearn')\gexec
SELECT 'CREATE DATABASE watchnearn OWNER watchnearn'
  WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = 'watchnearn')\gexec
SQL

if [ ! -d node_modules ]; then
  npm ci --no-audit --no-fund || exit 1
fi

nohup node index.js >server.log 2>&1 &
echo $! >server.pid

for _ in $(seq 1 60); do
  if curl -sf "$HEALTH" >/dev/null; then
    echo "parse-server started (pid $(cat server.pid)) at $HEALTH"
    exit 0
  fi
  if ! kill -0 "$(cat server.pid)" 2>/dev/null; then
    break
  fi
  sleep 1
done
echo "parse-server did not answer at $HEALTH; last lines of server.log:" >&2
tail -n 30 server.log >&2
exit 1
